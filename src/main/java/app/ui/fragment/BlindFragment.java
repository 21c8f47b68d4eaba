/*
 * Shows call-show entries one per page in a vertical recycler and plays the video of the page in
 * view. loadData takes up to two entries from CallShowManager, and initView registers for events
 * and builds the recycler. Each page change reported by the layout manager's pageListener records
 * currentView and, while isPlaying is true, starts that page's video and appends one more entry.
 * An empty start is filled when a successful SyncResultEvent arrives, and onResume finishes the
 * download flow once needDialog has been set.
 */
package app.ui.fragment;

import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.api.InterstitialCacheManager;
import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowManager;
import app.callshow.core.SyncResultEvent;
import app.contacts.PermissionUtils;
import app.model.OnPageChangedListener;
import app.ui.adapter.BlindAdapter;
import app.ui.dialog.DownloadDialog;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.BlindRecyclerLayoutManager;
import com.spark.show.flash.cn.ui.MyVideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlindFragment extends BaseFragment {

    public BlindAdapter adapter;
    public ArrayList<CallShowData> dataList = new ArrayList<>();
    public RecyclerView recyclerView;
    public BlindRecyclerLayoutManager layoutManager;
    public Boolean isPlaying;
    public View currentView;
    public DownloadDialog adDialog;
    public int clickCount = 0;
    public boolean needDialog = false;

    /**
     * Makes the page's video visible and starts it, sets looping on its first info event, then
     * appends one entry from nextShow; e.g. with three entries shown, a non-null result becomes
     * the fourth and is announced as an insertion at index 3.
     */
    public final void initVideo(View view) {
        // No page has been shown yet (no data), so there is nothing to play.
        if (view == null) return;
        final MyVideoView videoView = view.findViewById(R.id.videoView);
        videoView.setAlpha(1);
        videoView.start();
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                try {
                    // Looping is set here because the callback supplies the MediaPlayer; an
                    // exception from it is swallowed so playback carries on.
                    mp.setLooping(true);
                } catch (Exception e) {
                }
                // Returning false reports the info event as not handled.
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // nextShow can return null, and then the list keeps its size and no insertion is
        // announced.
        CallShowData callShowData = CallShowManager.getInstance().nextShow();
        if (callShowData != null) {
            dataList.add(callShowData);
            adapter.notifyItemInserted(dataList.size() - 1);
        }

        adapter.items = dataList;

        // Show an interstitial ad when one is available
        InterstitialCacheManager.getInstance().preloadInterstitial(getActivity(), "intvosidieswisthc", false);
        // A result of -1 means no ad is cached under this key, and then nothing is shown.
        int cachedAdId = InterstitialCacheManager.getInstance().takeCachedAdId("intvosidieswisthc");
        if (cachedAdId != -1) {
            com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager.showInterstitial(getActivity(), cachedAdId, null);
        }
    }

    @Override
    public void loadData() {
        // Null results are skipped, so the list starts with zero, one or two entries; zero makes
        // initRecycler return early.
        CallShowData firstShow = CallShowManager.getInstance().nextShow();
        if (firstShow != null) {
            dataList.add(firstShow);
        }
        CallShowData secondShow = CallShowManager.getInstance().nextShow();
        if (secondShow != null) {
            dataList.add(secondShow);
        }
    }

    @Override
    public void initView() {
        // The guard keeps a second initView on a recreated view from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Videos only start through initVideo while this is true; starting false means page
        // changes just record currentView.
        isPlaying = false;
        initRecycler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(LikesChangedEvent e) {
        // With an empty list initRecycler has returned early and no adapter exists, so the refresh
        // is skipped.
        if (dataList.size() > 0) {
            adapter.items = dataList;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing isPlaying stops later page changes from starting videos; currentView is null until
     * the first page change, so there may be nothing to stop.
     */
    public void stopVideo() {
        isPlaying = false;
        if (currentView == null) return;
        MyVideoView videoView = currentView.findViewById(R.id.videoView);
        videoView.stopPlayback();
    }

    public final void initRecycler() {
        // The adapter, recycler and layout manager stay unbuilt until a successful sync loads data
        // and calls this again.
        if (dataList.size() == 0) {
            return;
        }
        adapter = new BlindAdapter(getContext());
        recyclerView = findViewById(R.id.ll_recycler);
        layoutManager = new BlindRecyclerLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.items = dataList;
        // FragmentRef lets code outside the fragment, such as ShowDialogCallback, reach the
        // fragment's fields through the adapter listener.
        adapter.listener = new FragmentRef();

        adapter.notifyDataSetChanged();
        // currentView comes only from these page-change reports, with the view of the page now
        // shown.
        layoutManager.pageListener = new OnPageChangedListener() {
            public void onPageChanged(boolean isBottom, View view) {
                currentView = view;
                if (isPlaying) {
                    initVideo(view);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // needDialog is set after the permission request; the download starts either way, once, and
        // the flag passed tells whether storage permission was granted.
        if (needDialog && adDialog != null) {
            needDialog = false;
            adDialog.show();
            if (PermissionUtils.hasStoragePermission(getActivity())) {
                adDialog.startDownload(clickCount, true);
            } else {
                adDialog.startDownload(clickCount, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view comes back.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(SyncResultEvent e) {
        // Only a successful sync after an empty start loads and builds the list; failed events, or
        // any event once entries exist, change nothing.
        if (dataList.size() == 0 && e.success) {
            loadData();
            initRecycler();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_blind;
    }

    // Item listener of the adapter; keeps a reference to the owning fragment
    public class FragmentRef implements BlindAdapter.BlindListener {

        public final BlindFragment fragment = BlindFragment.this;

        @Override
        public void onDataClick(CallShowData data, int position) {
        }
    }

}
