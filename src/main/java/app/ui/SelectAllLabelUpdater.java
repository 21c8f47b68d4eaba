/*
 * Refreshes the select-all control on the exclusive setting screen from the contact adapter's
 * checked states. When every row is checked, it shows the no_select_all text with the select_all
 * drawable; otherwise it shows the select_all text with the no_select_all drawable.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class SelectAllLabelUpdater implements Runnable {
    public final SettingExclusiveActivity activity;
    public SelectAllLabelUpdater(SettingExclusiveActivity activity){this.activity = activity;}

    @Override
    public void run() {
        // isAllChecked returns false for an empty list, so an empty list shows the select-all text
        // and the no_select_all drawable.
        if (!activity.adapter.isAllChecked()) {
            ((TextView) activity.findViewOrNull(R.id.tv_all_select)).setText(DeviceUtils.getStringById(R.string.select_all));
            ((ImageView) activity.findViewOrNull(R.id.im_all_select)).setImageDrawable(DeviceUtils.getDrawableById(R.drawable.no_select_all));
        } else {
            ((TextView) activity.findViewOrNull(R.id.tv_all_select)).setText(DeviceUtils.getStringById(R.string.no_select_all));
            ((ImageView) activity.findViewOrNull(R.id.im_all_select)).setImageDrawable(DeviceUtils.getDrawableById(R.drawable.select_all));
        }
    }
}
