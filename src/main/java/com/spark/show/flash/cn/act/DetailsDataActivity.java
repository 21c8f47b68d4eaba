/*
 * Plays a list of call shows as full-screen pages. open passes the list and a start index, and
 * onCreate drops the items before that index. A PageSnapper is wired to the RecyclerView and
 * reports each settled page to onPageSelected, which selects that video, updates the title and
 * then either shows an interstitial or, at a configured rate, a blocking loading dialog. A bottom
 * native ad reloads on a configured delay until it is clicked. The resume and pause flags keep the
 * first video selection and a pending download dialog from being scheduled twice.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.api.InterstitialCacheManager;
import app.ad.event.FinishScreenEvent;
import app.ad.task.AppExecutor;
import app.contacts.PermissionUtils;
import app.model.DetailsOpenedEvent;
import app.ui.BaseAdActivity;
import app.ui.DetailsAdLoader;
import app.ui.adapter.BlindVideoAdapter;
import app.ui.callview.PageSnapper;
import app.ui.dialog.DownloadDialog;
import app.ui.dialog.LoadingDialog;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativeAdView;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailsDataActivity extends BaseAdActivity implements PageSnapper.PageSelectedListener, DialogInterface.OnDismissListener {
    /**
     * Static, so it is shared by every instance. onResume sets it to true and onPause sets it to
     * false.
     */
    public static boolean resumed;
    public LoadingDialog adDialog;
    public BlindVideoAdapter adapter;
    /**
     * Set once the bottom native ad is clicked. From then on, onAdShow schedules no further
     * reloads.
     */
    public boolean adClicked;
    public ArrayList<CallShowData> callShows;
    public int currentIndex = 0;
    /**
     * The position handed to the download dialog when onResume restarts its download.
     */
    public int dialogPosition = 0;
    public BlindVideoAdapter.DetailsHost detailsHost = new DetailsHostImpl(this);
    public DownloadDialog loadingDialog;
    /**
     * When true, the next onResume shows loadingDialog again and restarts its download.
     */
    public boolean pendingDialog = false;
    /**
     * Guards onResume so that only one delayed video selection is posted until the next onPause
     * clears it.
     */
    public boolean pendingShow = false;
    public RecyclerView recyclerView;
    /**
     * Counts the pages selected since creation. It grows by one on each onPageSelected call.
     */
    public int showCount;
    public TextView titleView;

    /**
     * The Intent is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * needed. onCreate casts the extra back to ArrayList, so callers must pass an ArrayList.
     */
    public static void open(List<CallShowData> shows, int index) {
        Intent intent = new Intent(MyApplication.instance, DetailsDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select_call_data_index", index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("call_data", (Serializable) shows);
        intent.putExtras(bundle);
        MyApplication.instance.startActivity(intent);
    }

    /**
     * Runs on the main thread whenever a FinishScreenEvent is posted. It closes this screen like back
     * does, but passes true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCall(FinishScreenEvent event) {
        finishAndOpenMain(true);
    }

    @Override
    public void onBackPressed() {
        // Doesn't call super. Closing goes through finishAndOpenMain with false, the same path the
        // toolbar back button takes.
        finishAndOpenMain(false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_details);
        EventBus.getDefault().post(new DetailsOpenedEvent());
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.detail_recyclerview);
        ArrayList<CallShowData> shows = (ArrayList<CallShowData>)this.getIntent().getSerializableExtra("call_data");
        int index = this.getIntent().getIntExtra("select_call_data_index", 0);
        currentIndex = index;
        ArrayList<CallShowData> newShows = new ArrayList<>();
        // Keeps only the shows from index onward, so the chosen show becomes adapter position 0.
        // For example, 5 shows and index 2 leave shows 2, 3 and 4. Index 0 keeps the list as it
        // is.
        if (index != 0) {
            int i = 0;
            while (i < shows.size()) {
                if (i >= index) {
                    newShows.add(shows.get(i));
                }
                i += 1;
            }
            shows = newShows;
        }
        callShows = shows;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlindVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The items are set after the adapter is attached, so notifyDataSetChanged is what makes
        // the list appear.
        adapter.items = callShows;
        adapter.notifyDataSetChanged();
        adapter.detailsHost = detailsHost;
        PageSnapper pageSnapper = new PageSnapper();
        RecyclerView recycleView = recyclerView;
        // findViewById returns null when the layout lacks the id, and the snapper cannot work
        // without the view.
        if (recycleView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        } else {
            pageSnapper.recyclerView = recycleView;
            recycleView.setOnFlingListener(pageSnapper.flingListener);
            recycleView.setOnScrollListener(pageSnapper.scrollListener);
            recycleView.setOnTouchListener(pageSnapper.touchListener);
            // The orientation follows the layout manager. The default LinearLayoutManager scrolls
            // vertically, so VERTICAL is chosen here. Any running snap animation is cancelled and
            // both offsets start at 0.
            RecyclerView.LayoutManager layoutManagerObj = pageSnapper.recyclerView.getLayoutManager();
            if (layoutManagerObj != null) {
                if (layoutManagerObj.canScrollVertically()) {
                    pageSnapper.orientation = PageSnapper.Orientation.VERTICAL;
                } else if (layoutManagerObj.canScrollHorizontally()) {
                    pageSnapper.orientation = PageSnapper.Orientation.HORIZONTAL;
                } else {
                    pageSnapper.orientation = PageSnapper.Orientation.NULL;
                }
                ValueAnimator animator = pageSnapper.animator;
                if (animator != null) {
                    animator.cancel();
                }

                pageSnapper.touchStartOffset = 0;
                pageSnapper.scrollOffset = 0;
            }

            // With this listener set, every settled page calls onPageSelected on this activity.
            pageSnapper.listener = this;
            findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailsDataActivity.this.finishAndOpenMain(false);
                }
            });
            // Tries to show the "intpagsehchange" interstitial 200 ms after creation.
            showInterstitialDelayed(200L, "intpagsehchange", null);
            // The native ad is sized to the screen width less 2 dp and is 90 dp tall.
            loadNativeAd("P_VIDEO", NFAdSize.create(DeviceUtils.getScreenWidthDp() - 2, 90), null, new NFAdShowListener() {
                @Override
                public void onAdShow(int providerIdOfShow, View view, boolean isBackup) {
                    if (!adClicked) {
                        // The config value is in seconds and is turned into milliseconds. For
                        // example, 30 reloads the ad after 30000 ms. A value of 0 or less turns
                        // the reload off.
                        int delay = DeviceUtils.getIntConfig("vidoe_bottom_ad_reshhrget");
                        if (delay > 0) {
                            AppExecutor.postToMainDelayed(1000 * delay, new DetailsAdLoader(DetailsDataActivity.this));
                        }
                    }

                }

                @Override
                public void onAdClick(int adType) {
                    // Hides the ad view, and adClicked stops later onAdShow calls from scheduling
                    // reloads.
                    adClicked = true;
                    findViewById(R.id.ad_view).setVisibility(View.GONE);
                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdAutoFinish() {

                }

                @Override
                public void onAdReward(int adType) {

                }

                @Override
                public void onError(int adType, NFError error) {
                }
            }, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and their fields cleared, so no dialog stays attached to the
        // destroyed window.
        Dialog dialog = this.adDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.adDialog = null;
        }

        dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.loadingDialog = null;
        }

        NFNativeAdView adView = (NFNativeAdView)findViewOrNull(R.id.ad_view);
        adView.destroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the loading ad dialog clears its field, which lets onPageSelected create a new one
        // later.
        if (dialog == this.adDialog) {
            this.adDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing pendingShow lets the next onResume schedule the video selection again.
        pendingShow = false;
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (!pendingShow) {
            pendingShow = true;
            AppExecutor.postToMainDelayed(200L, new Runnable() {
                @Override
                public void run() {
                    // The selection runs 200 ms later, by which time the activity may already be
                    // closing.
                    if (DetailsDataActivity.this.isFinishing()) {
                        return;
                    }

                    // Uses the adapter's own position rather than currentIndex, so resuming
                    // reselects the video the adapter last selected.
                    adapter.selectVideo(adapter.position);
                    String showName = callShows.get(adapter.position).name;
                    titleView.setText(showName);
                }
            });
        }
        if (pendingDialog) {
            // A pending download dialog is reopened and its download restarted, once, for
            // dialogPosition. The flag passed says whether storage permission is held.
            pendingDialog = false;
            if (loadingDialog != null) {
                loadingDialog.show();
                if (PermissionUtils.hasStoragePermission(DetailsDataActivity.this)) {
                    loadingDialog.startDownload(dialogPosition, true);
                } else {
                    loadingDialog.startDownload(dialogPosition, false);
                }
            }
        }

    }

    /**
     * The adapter's host: hands the download dialog's listeners this activity.
     */
    public static class DialogHost implements BlindVideoAdapter.DetailsHost {
        /**
         * The activity this host was created for.
         */
        public final DetailsDataActivity activity;

        public DialogHost(DetailsDataActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Called by the PageSnapper after a page settles.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.isFinishing()) {
            return;
        }

        // position indexes the trimmed list, the same list callShows holds, so the title matches
        // the selected video.
        currentIndex = position;
        this.adapter.selectVideo(position);
        String showName = this.callShows.get(this.currentIndex).name;
        this.titleView.setText(showName);
        this.showCount++;
        // The interstitial is preloaded first and then shown right away if possible. The loading
        // dialog is considered only when no interstitial was shown.
        InterstitialCacheManager.getInstance().preloadInterstitial(this, "intvosidieswisthc", false);
        if (!this.showInterstitialDelayed(0L, "intvosidieswisthc", null)) {
            // Only one loading dialog exists at a time. onDismiss clears the field when it closes.
            if (this.adDialog == null) {
                // The config value is a percentage. nextInt(100) returns 0 to 99, so 30 shows the
                // dialog on about 30% of page changes, 0 or less never shows it, and 100 or more
                // always shows it.
                int random = DeviceUtils.getIntConfig("vidoeloaisndingretate");
                if (new Random().nextInt(100) < random) {
                    this.adDialog = new LoadingDialog(this);
                    // The dialog cannot be closed by the user or by touching outside it.
                    // Dismissing it calls onDismiss here.
                    this.adDialog.closable = false;
                    this.adDialog.setCanceledOnTouchOutside(false);
                    this.adDialog.setOnDismissListener(this);
                    this.adDialog.show();
                }
            }

        }
    }
}
