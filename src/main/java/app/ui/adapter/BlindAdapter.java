/*
 * Shows each CallShowData entry as a full-size row whose video loops, with buttons that open the
 * exclusive-setting screen, start the play and result flow, open the download dialog and toggle
 * the favorite. Each button gets its own small listener object holding this adapter and the
 * position bound at that time. At click time that object reads items and context back from the
 * adapter, so the list must still hold the same entry at that index. listener is never called
 * here, but BlindSettingClickListener casts it to BlindFragment.FragmentRef, so it must be set to
 * that type.
 */
package app.ui.adapter;

import android.content.Context;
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
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.MyVideoView;

import java.io.File;
import java.util.ArrayList;

public class BlindAdapter extends RecyclerView.Adapter implements VideoCacheListener, MyVideoView.VideoStatusListener {
    /**
     * Read by the click listeners to start screens; BlindPlayClickListener casts it to Activity,
     * so it must be one when that button is tapped.
     */
    public Context context;

    public BlindAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty, so the list shows nothing until entries are added; binding and every click
     * listener index into it by position.
     */
    public ArrayList<CallShowData> items = new ArrayList<>();

    public BlindListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.blind_item, parent, false);
        return new BlindViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final BlindViewHolder viewHolder = (BlindViewHolder) holder;
        // If setLoop throws, the failure is swallowed so the path and listeners below are still
        // bound.
        try{viewHolder.videoView.setLoop(true);
        }catch (Exception ignored){}
        // The cache listener registered next is keyed by videoView.videoPath, so the path is set
        // before that registration.
        viewHolder.videoView.setVideoPath(items.get(position).videoUrl);
        viewHolder.videoView.setStatusChangeListener(this);
        // listen for cache updates of this item's video
        DownloadHelper.getInstance().cacheServer.registerCacheListener(this, viewHolder.videoView.videoPath);
        // The same pair as BlindLikeClickListener uses: blind_zan when the store holds the item as
        // a favorite, blind_no_zan otherwise.
        viewHolder.likeIcon.setBackground(DeviceUtils.getDrawableById(CallShowStore.getInstance().isFavorite(items.get(position))?R.drawable.blind_zan:R.drawable.blind_no_zan));
        // Views are wired by what each listener does: settingButton starts the play and results
        // flow, and saveLocalLayout opens the download dialog.
        viewHolder.settingButton.setOnClickListener(new BlindPlayClickListener(this, position));
        viewHolder.saveLocalLayout.setOnClickListener(new BlindSettingClickListener(this, position));
        viewHolder.exclusiveLabel.setOnClickListener(new BlindExclusiveClickListener(this, position));
        // The holder is passed along so a tap can repaint this row's icon without rebinding the
        // row.
        viewHolder.likeLayout.setOnClickListener(new BlindLikeClickListener(this, position, viewHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BlindViewHolder extends RecyclerView.ViewHolder {
        public TextView exclusiveLabel;
        public MyVideoView videoView;
        public TextView settingButton;
        public LinearLayout saveLocalLayout;
        public LinearLayout likeLayout;
        public ImageView likeIcon;

        public BlindViewHolder(@NonNull View itemView) {
            super(itemView);
            exclusiveLabel = itemView.findViewById(R.id.tv_exclusive);
            videoView = itemView.findViewById(R.id.videoView);
            settingButton = itemView.findViewById(R.id.bt_setting_show);
            saveLocalLayout = itemView.findViewById(R.id.ll_save_local);
            likeLayout = itemView.findViewById(R.id.ll_like_a);
            likeIcon = itemView.findViewById(R.id.im_like);
        }

    }

    public interface BlindListener {
        void onDataClick(CallShowData data, int position);
    }

    @Override
    public void onPrepared(MyVideoView videoView) {

    }


    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onCacheUpdated(File file, String videoUrl, int progress) {

    }

}
