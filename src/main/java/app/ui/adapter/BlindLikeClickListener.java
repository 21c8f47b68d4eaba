/*
 * Toggles one item's favorite state in CallShowStore, repaints the like icon on the bound row and
 * posts a LikesChangedEvent on the default EventBus. It keeps the adapter, the position captured
 * at bind time and that row's holder, so a recycled holder shows the result for whichever item was
 * bound last.
 */
package app.ui.adapter;

import android.view.View;

import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowStore;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

import org.greenrobot.eventbus.EventBus;

public class BlindLikeClickListener implements View.OnClickListener {
    public final BlindAdapter adapterHolder;
    public final int position;
    public final BlindAdapter.BlindViewHolder viewHolder;

    public BlindLikeClickListener(BlindAdapter adapter, int position, BlindAdapter.BlindViewHolder viewHolder) {
        this.adapterHolder = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // An existing favorite is removed and any other item is added, so each tap flips the
        // state; every store call looks the item up again by the same position.
        if(CallShowStore.getInstance().isFavorite(adapterHolder.items.get(position))){
            CallShowStore.getInstance().removeFavorite(adapterHolder.items.get(position));
        }else{
            CallShowStore.getInstance().addFavorite(adapterHolder.items.get(position));
        }
        // The store is read again after the toggle, so the icon shows the resulting state; the
        // grids refresh on LikesChangedEvent.
        viewHolder.likeIcon.setBackground(DeviceUtils.getDrawableById( CallShowStore.getInstance().isFavorite(adapterHolder.items.get(position))?R.drawable.blind_zan:R.drawable.blind_no_zan));
        EventBus.getDefault().post(new LikesChangedEvent());
    }
}
