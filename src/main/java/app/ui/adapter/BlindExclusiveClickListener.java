/*
 * Opens SettingExclusiveActivity for the item at the position captured when the row was bound,
 * using the adapter's context.
 */
package app.ui.adapter;

import android.view.View;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class BlindExclusiveClickListener implements View.OnClickListener {
    public final BlindAdapter adapterHolder;
    public final int position;

    public BlindExclusiveClickListener(BlindAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SettingExclusiveActivity.start(adapterHolder.context,adapterHolder.items.get(position));
    }
}
