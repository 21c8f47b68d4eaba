/*
 * Fills a two-column grid with rounded animated previews of each CallShowData, sized from the
 * screen width, along with the play count, the favorite state and a new tag. Taps are forwarded
 * through small listener objects that hold this adapter and the bound position. Those objects read
 * items and listener back from the adapter when tapped. items must be set before the RecyclerView
 * asks for the count, and listener must be set before any tap.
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
import app.ui.callview.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter {
    public int itemWidth;
    public Context context;

    public PopularAdapter(Context context) {
        this.context=context;
        // Half of the shorter screen side after removing 60dp of spacing: if dipToPx(60) is 180
        // and the shorter side is 1080, each column is (1080 - 180) / 2 = 450 pixels.
        itemWidth = (DeviceUtils.getScreenMinPixels() - DeviceUtils.dipToPx(60)) / 2;
    }

    /**
     * Has no initial value, so getItemCount throws until a list is assigned.
     */
    public List<CallShowData> items;

    /**
     * Called by PopularItemClickListener without a null check.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onDataClick(CallShowData data, int position);

        void onPositionClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_item, parent, false);
        return new PopularViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PopularAdapter.PopularViewHolder popularViewHolder = (PopularAdapter.PopularViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = popularViewHolder.videoView.getLayoutParams();
        // Height is 1.6 times the width, cast down to an int: a 450-pixel width gives 720.
        layoutParams.height = (int)(itemWidth*1.6);
        popularViewHolder.videoView.setLayoutParams(layoutParams);
        // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so rebinding a row
        // decodes the GIF again without fetching it.
        Glide.with(context)
                .asGif()
                .load(items.get(position).imageUrl)
                .transform(new RoundedCornersTransformation(8))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(popularViewHolder.videoView);
        // The count shown here is the item's playCount.
        popularViewHolder.likeCount.setText(String.valueOf(items.get(position).playCount));
        popularViewHolder.likeIcon.setBackground(MyApplication.instance.getResources().getDrawable(CallShowStore.getInstance().isFavorite(items.get(position)) ? R.drawable.ic_is_like : R.drawable.ic_no_like));
        // Set on every bind, both ways, because a recycled holder may still show the tag from its
        // previous item; GONE keeps the tag from taking up space.
        popularViewHolder.newTag.setVisibility(items.get(position).isNew?View.VISIBLE:View.GONE);
        // A tap on the preview and a tap on the like area go through different listener classes,
        // each given the same position.
        popularViewHolder.videoView.setOnClickListener(new PositionClickListener(this, position));
        popularViewHolder.likeButton.setOnClickListener(new PopularItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PopularViewHolder extends RecyclerView.ViewHolder {
        public TextView newTag;
        public ImageView videoView;
        public ImageView likeIcon;
        public TextView likeCount;
        public LinearLayout likeButton;

        public PopularViewHolder(@NonNull View itemView) {
            super(itemView);
            newTag = itemView.findViewById(R.id.tv_new);
            videoView = itemView.findViewById(R.id.item_videoView);
            likeIcon = itemView.findViewById(R.id.im_is_like);
            likeCount = itemView.findViewById(R.id.tv_like_number);
            likeButton = itemView.findViewById(R.id.ll_click_like);
        }
    }

}
