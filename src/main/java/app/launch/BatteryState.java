/*
 * Keeps the latest battery level from each BatteryEvent and turns it into the remaining charge in
 * mAh, using the device capacity read once when the instance is built.
 */
package app.launch;

import android.content.Context;

import app.ad.event.BatteryEvent;
import app.ad.state.AdManager;
import app.device.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryState {

    public static BatteryState instance;
    /**
     * Static, set by each constructor from DeviceUtils; it stays 0 until the first instance
     * exists.
     */
    public static double batteryCapacity = 0;
    public int level;

    public int threshold = 50;

    public double chargeMah;

    public static BatteryState getInstance() {
        if (instance == null) {
            synchronized (BatteryState.class) {
                if (instance == null) {
                    instance = new BatteryState(AdManager.getInstance().appContext);
                }
            }
        }
        return instance;
    }

    public BatteryState(Context context) {

        batteryCapacity = DeviceUtils.getBatteryCapacity(context);
        // The constructor registers the instance on the bus, so creating it is what starts the
        // updates.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(BatteryEvent batteryEvent) {
        level = batteryEvent.level;
        // The level percent times the capacity: 40% of 3000 mAh gives 1200.0. PowerActionMonitor
        // reads this as the charge left.
        chargeMah = level * batteryCapacity / 100d;
        // Replaces the default of 50 with the event's pendingCount.
        threshold = batteryEvent.pendingCount;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
