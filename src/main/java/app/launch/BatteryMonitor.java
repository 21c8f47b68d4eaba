/*
 * Turns battery, screen-off and system-dialog broadcasts into bus events for the rest of the app.
 * The constructor registers one receiver on AdManager's application context, and each broadcast is
 * handled on an AppExecutor worker. A battery broadcast updates the level, temperature, plug flag
 * and charge start time held in this object, saves the plug flag to PrefStore and posts a
 * BatteryEvent. A change in plug state also posts a ChargerPlugEvent. getChargeDuration works from
 * the start time that the receiver keeps.
 */
package app.launch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import app.ad.event.BatteryEvent;
import app.ad.event.ScreenOffEvent;
import app.ad.settings.ChargerPlugEvent;
import app.ad.state.AdManager;
import app.ad.task.AppExecutor;
import app.network.BatteryInfo;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class BatteryMonitor {

    /**
     * Taken from AdManager, so AdManager must be set up before the first getInstance call.
     */
    public Context context;

    public static BatteryMonitor instance;

    /**
     * Read only when the charger is first detected, so it holds the level at which the current
     * charge began.
     */
    public int levelAtPlug;

    /**
     * Taken from the "temperature" extra divided by 10 in int arithmetic, so 312 becomes 31.0.
     */
    public float temperature;

    public int level;

    /**
     * Set from elapsedRealtime when charging starts; 0 means not charging.
     */
    public long chargeStartTime;

    public boolean plugged = false;

    public BatteryMonitor() {
        context = AdManager.getInstance().appContext;
        // The charging page reads the level from BatteryInfo, which must hear the first event.
        BatteryInfo.getInstance();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery state
        // at once and the fields fill without waiting for a change.
        context.registerReceiver(receiver, intentFilter);

    }

    /**
     * The context argument is not used, because the constructor takes AdManager's context; the
     * monitor and its receiver are created on the first call.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                instance = new BatteryMonitor();
            }
        }
        return instance;
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The handling runs on AppExecutor's worker, not on the thread that delivered the
            // broadcast.
            AppExecutor.enqueueWorker(new Runnable() {

                public void run() {

                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

                        PrefStore.getInt(BatteryMonitor.this.context,
                                "adfdf7sASsuhfs342gsDF", 0);

                        // EXTRA_PLUGGED is 0 on battery power, so the default of 0 counts as
                        // unplugged.
                        int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                        if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS || plugType == BatteryManager.BATTERY_PLUGGED_AC
                                || plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                            // ChargerPlugEvent(true) is posted only on the change from unplugged to
                            // plugged. Repeated plugged broadcasts post nothing.
                            if (!plugged) {
                                EventBus.getDefault().post(new ChargerPlugEvent(true));
                                levelAtPlug = intent.getIntExtra("level", 0);
                            }
                            plugged = true;
                            // Set on the plug and reset on unplug, so each charge counts from its
                            // own plug.
                            if (chargeStartTime == 0) {
                                chargeStartTime = SystemClock.elapsedRealtime();
                            }
                        } else if (plugged) {
                            EventBus.getDefault().post(new ChargerPlugEvent(false));
                            plugged = false;
                            chargeStartTime = 0;

                        }

                        level = intent.getIntExtra("level", 0);
                        temperature = intent.getIntExtra("temperature", 0) / 10;

                        PrefStore.putInt(BatteryMonitor.this.context,
                                "adfdf7sASsuhfs342gsDF", plugged ? 1 : 0);
                        // Posted for every battery broadcast whether plugged or not; BatteryState
                        // subscribes to it.
                        EventBus.getDefault().post(new BatteryEvent(level, plugged));
                    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // The screen going off is when the lock screen is due.
                        EventBus.getDefault().post(new ScreenOffEvent());
                    }

                }
            });

        }
    };

    /**
     * Milliseconds since the plug. While unplugged, chargeStartTime is 0, so this returns the
     * whole elapsedRealtime.
     */
    public long getChargeDuration() {
        return SystemClock.elapsedRealtime() - chargeStartTime;
    }
}
