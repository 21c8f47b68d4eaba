/*
 * Singleton that subscribes itself to the default EventBus when it is constructed. On each
 * ScreenOffEvent it asks TimeLockActivity to launch if due. Nothing is received until getInstance
 * or the constructor has run once.
 */
package app.timelock.events;

import app.ad.event.ScreenOffEvent;

import com.spark.show.flash.cn.base.ipo.activity.TimeLockActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeLockEventHandler {
    public static TimeLockEventHandler instance;

    public static TimeLockEventHandler getInstance() {
        if (instance == null) {
            synchronized (TimeLockEventHandler.class) {
                if (instance == null) {
                    instance = new TimeLockEventHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction registers itself, and the constructor is public, so building an instance
     * directly also subscribes it.
     */
    public TimeLockEventHandler() {
        EventBus.getDefault().register(this);
    }


    /**
     * MAIN mode delivers on the UI thread even when ScreenOffEvent is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenOffEvent event) {
        TimeLockActivity.launchIfDue();
    }
}
