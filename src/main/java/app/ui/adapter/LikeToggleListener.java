/*
 * Flips the favorite state of a video page's show in CallShowStore. It then redraws that row's
 * like icon from the stored state and posts a LikesChangedEvent on the default EventBus.
 */
package app.ui.adapter;

import android.view.View;

import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowStore;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

import org.greenrobot.eventbus.EventBus;

public class LikeToggleListener implements View.OnClickListener {
    public final BlindVideoAdapter holder;
    public final int position;
    /**
     * The holder from the bind, so the icon update lands on the row that was tapped.
     */
    public final BlindVideoAdapter.BlindVideoViewHolder viewHolder;

    public LikeToggleListener(BlindVideoAdapter holder, int position,BlindVideoAdapter.BlindVideoViewHolder viewHolder) {
        this.holder = holder;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The current state is read first and decides between remove and add, so each tap inverts
        // it.
        if (CallShowStore.getInstance().isFavorite(holder.items.get(position))) {
            CallShowStore.getInstance().removeFavorite(holder.items.get(position));
        } else {
            CallShowStore.getInstance().addFavorite(holder.items.get(position));
        }
        // The icon is read back from the store after the change, with the drawables of the binds;
        // the grids refresh on LikesChangedEvent.
        viewHolder.likeIcon.setBackground(DeviceUtils.getDrawableById(CallShowStore.getInstance().isFavorite(holder.items.get(position)) ? R.drawable.blind_zan : R.drawable.blind_no_zan));
        EventBus.getDefault().post(new LikesChangedEvent());
    }
}
