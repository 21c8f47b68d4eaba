/*
 * Drives a paged list of call-show videos in which only the selected page plays. Each bind points
 * the holder's video view at an item's url, registers it for cache updates and records it in
 * videoViews by position. selectVideo then plays the selected page at once when its source file is
 * already downloaded. Otherwise it gives the view a VideoStatusListener, which plays it once
 * prepared. playVideoAt starts one stored view and pauses the others, and each row's buttons get
 * listeners that carry the row position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callshow.core.CallShowStore;
import app.device.DeviceUtils;
import app.video.VideoCacheListener;
import app.video.download.DownloadHelper;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.MyVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BlindVideoAdapter extends RecyclerView.Adapter implements VideoCacheListener, MyVideoView.VideoStatusListener {
    /**
     * Maps each adapter position to the video view currently bound there. A view sits under at
     * most one position, because a bind to a new position first removes the view's old entry.
     */
    public Map<Integer, MyVideoView> videoViews = new HashMap<>();
    public ArrayList<CallShowData> items;
    /**
     * Assigned by the host screen; DetailsDialogListener casts it to DetailsHostImpl.
     */
    public DetailsHost detailsHost;

    /**
     * Stores the selection, then plays right away if DownloadHelper reports the url, or waits for
     * prepare through VideoStatusListener.
     */
    public void selectVideo(int position){
        this.position = position;
        // With no items nothing else happens, though the position is still stored.
        if (items.size() > 0) {
            // A position with no stored view is asked to rebind; its bind selects it then.
            if(!videoViews.containsKey(this.position)){
                notifyItemChanged(position);
                return;
            }
            String url = items.get(this.position).videoUrl;
            boolean exists = DownloadHelper.getInstance().hasSourceFile(url);
            if (exists) {
                // The view is made fully opaque first, and playback starts only while
                // DetailsDataActivity.resumed is set.
                videoViews.get(this.position).setAlpha(1.0f);
                boolean isVisible = DetailsDataActivity.resumed;
                if (isVisible)playVideoAt(position);
            } else {
                // The listener keeps this position, so a later selection does not redirect it.
                videoViews.get(this.position).setStatusChangeListener(new VideoStatusListener(this,position));
            }
        }
    }

    /**
     * Starts the view at index and pauses every other stored view; positions without a view are
     * skipped. The loop covers only 0 to items.size()-1.
     */
    public final void playVideoAt(int index) {
        for (int i = 0; i < items.size(); i++) {
            if (videoViews.containsKey(i)) {
                if(i==index){
                    videoViews.get(i).start();
                }else if(videoViews.get(i)!=null){
                    videoViews.get(i).pause();
                }
            }
        }
    }

    /**
     * Index of the selected page. Binds compare against it and call selectVideo when the selected
     * page's view gets attached.
     */
    public int position;
    public String label = "";
    public Activity activity;

    public BlindVideoAdapter(Activity ctx){
        this.activity = ctx;
    }

    @Override
    public int getItemCount() {
        // items has no default value, so it must be assigned before the RecyclerView asks for the
        // count.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BlindVideoViewHolder mHolder = (BlindVideoViewHolder) holder;
        // A bind that gives the holder's view a new position configures and stores it there, and
        // drops it from the position it held; a rebind of the same view changes nothing.
        if(videoViews.get(position) != mHolder.videoView){
            videoViews.values().remove(mHolder.videoView);
            try {
                // Any exception from setLoop is swallowed, so the rest of the bind still runs.
                mHolder.videoView.setLoop(true);
            }catch (Exception e){
            }
            mHolder.videoView.setVideoPath(this.items.get(position).videoUrl);
            mHolder.videoView.setStatusChangeListener(this);
            // The cache listener is keyed by the view's videoPath field, which is read after
            // setVideoPath has run.
            DownloadHelper.getInstance().cacheServer.registerCacheListener(this, mHolder.videoView.videoPath);
            videoViews.put(position,mHolder.videoView);
            // A bind at the selected position calls selectVideo, which now finds the view in the
            // map; this completes the rebind that selectVideo requested.
            if (position == this.position) selectVideo(position);
        }else {
            // The same view at the same position keeps its configuration; only the like icon and
            // listeners below are refreshed.
            mHolder.videoView = videoViews.get(position);
        }
        // Uses blind_zan for a favorite and blind_no_zan otherwise, the same choice
        // LikeToggleListener makes after a tap.
        mHolder.likeIcon.setBackground(DeviceUtils.getDrawableById(CallShowStore.getInstance().isFavorite(this.items.get(position)) ? R.drawable.blind_zan : R.drawable.blind_no_zan));
        // New listeners are created on every bind, each capturing this bind's position.
        mHolder.settingShowButton.setOnClickListener(new BlindShowOpenListener(this,position));
        mHolder.saveLocalLayout.setOnClickListener(new DetailsDialogListener(this,position));
        mHolder.exclusiveText.setOnClickListener(new SettingShowListener(this,position));
        mHolder.likeLayout.setOnClickListener(new LikeToggleListener(this,position,mHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.blind_item, parent, false);
        return new BlindVideoViewHolder(view);
    }

    public class BlindVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView exclusiveText;
        public MyVideoView videoView;
        public TextView settingShowButton;
        public LinearLayout saveLocalLayout;
        public LinearLayout likeLayout;
        public ImageView likeIcon;

        public BlindVideoViewHolder(@NonNull View view) {
            super(view);
            this.exclusiveText = view.findViewById(R.id.tv_exclusive);
            this.videoView = view.findViewById(R.id.videoView);
            this.settingShowButton = view.findViewById(R.id.bt_setting_show);
            this.saveLocalLayout = view.findViewById(R.id.ll_save_local);
            this.likeLayout = view.findViewById(R.id.ll_like_a);
            this.likeIcon = view.findViewById(R.id.im_like);
        }
    }

    @Override
    public void onCacheUpdated(File file, String key, int total) {

    }

    @Override
    public void onPrepared(MyVideoView videoView) {
        videoView.hashCode();
    }

    @Override
    public void onError(int what, int extra) {

    }

    public interface DetailsHost{
    }
}
