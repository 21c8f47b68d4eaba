/*
 * Opens the exclusive setting screen from the video adapter's activity, for the show at the
 * position captured when this listener was created.
 */
package app.ui.adapter;

import android.view.View;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class SettingShowListener implements View.OnClickListener {
    public final BlindVideoAdapter holder;
    public final int position;
    public SettingShowListener(BlindVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SettingExclusiveActivity.start(holder.activity, holder.items.get(position));
    }
}
