package app.ad.overlay;

import app.launch.BatteryState;

import com.spark.show.flash.cn.mk.activity.AlertMory;

import java.util.Locale;

/**
 * Fills the battery-remain page: the level, the time left at an average draw, and the charge in
 * mAh, from the last battery state.
 */
public class AlertStatusUpdater implements Runnable {
    /** Average current drawn in use, in mA. */
    public static final double AVERAGE_DRAW_MA = 300d;

    public final AlertMory activity;

    public AlertStatusUpdater(AlertMory activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        BatteryState state = BatteryState.getInstance();
        long minutes = (long) (state.chargeMah / AVERAGE_DRAW_MA * 60);
        activity.titleView.setText(state.level + "%");
        activity.statusText.setText(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
        activity.valueText.setText((long) state.chargeMah + " mAh");
    }
}
