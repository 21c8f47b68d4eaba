/*
 * Wraps a BlandLucks activity so ChargingPagerAdapter can reach its page list through the
 * PageHolder type.
 */
package app.ui.charging;

import com.spark.show.flash.cn.base.ipo.activity.BlandLucks;

public class ActivityHolder implements ChargingPagerAdapter.PageHolder {
    public final BlandLucks activity;

    public ActivityHolder(BlandLucks activity) {
        this.activity = activity;
    }
}
