/*
 * Lazily created singleton that reads the device battery capacity once, by reflection on the
 * platform's PowerProfile class. It then tracks the battery level from BatteryEvent posts on the
 * EventBus. Capacity stays 0.0 when reflection fails, and level stays 0 until the first event
 * arrives.
 */
package app.network;

import android.content.Context;

import com.spark.show.flash.cn.base.MyApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ad.event.BatteryEvent;

public class BatteryInfo {

    public static volatile BatteryInfo instance;
    public int level = 0;
    public static double batteryCapacity = 0.0D;

    public BatteryInfo(Context context) {
        Object powerProfileInstance = null;
        try {
            Class powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Constructor constructor = powerProfile.getConstructor(new Class[]{Context.class});
            powerProfileInstance = constructor.newInstance(context);
        }catch (Exception ignored) {
        }
        double capacity = 0.0D;
        try {
            Method method = Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", String.class);
            // If the constructor step failed, the target is null and invoke throws. Any failure
            // leaves capacity at 0.0, which is then stored.
            capacity = (Double)method.invoke(powerProfileInstance, "battery.capacity");
        }catch (Exception ignored) {
        }
        // The value is static, so it is shared by all instances and overwritten by each
        // construction.
        batteryCapacity = capacity;
        EventBus.getDefault().register(this);
    }

    public static BatteryInfo getInstance() {
        if (instance == null) {
            synchronized(BatteryInfo.class) {
                if (instance == null) {
                    instance = new BatteryInfo(MyApplication.instance);
                }
            }
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(BatteryEvent event) {
        // Delivered on the main thread. level keeps the latest event's value.
        level = event.level;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
