/*
 * Tracks the battery charge as a percentage from battery-changed broadcasts, using a receiver
 * registered when the monitor is built. Each crash collector takes an instance and passes it to
 * its base class.
 */
package app.crash.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 电量监控
 */

public class BatteryMonitor {

    /**
     * Stays 0 until the first broadcast arrives or if registration failed.
     */
    public int batteryPercent;

    public BatteryMonitor(Context context) {
        // Any registration error is swallowed, so construction never throws for this reason.
        try {
            BroadcastReceiver mBatInfoReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(mBatInfoReceiver, filter);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Non-static, so it can write the outer batteryPercent.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Scales level by scale, e.g. level 45 of scale 50 gives 90. Missing extras
                // default to 0 and 100, giving 0.
                batteryPercent = (int) (level * 100.0F / scale);
            }
        }
    }
}
