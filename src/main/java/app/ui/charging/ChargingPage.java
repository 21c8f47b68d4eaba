/*
 * Charging screen page. Depending on primary, refresh attaches either the AdController or the
 * BackupController display to the view_ad container and registers the page on the default
 * EventBus. It then binds the clock, date, battery and time-left views and draws them.
 * refreshDisplay redraws those views from the current time and the level and charging fields,
 * which BatteryEvent updates on the main thread. refreshDisplay uses the TextView fields that
 * refresh sets, so refresh must run first; BasePage arranges this through DelayedStart. onDetached
 * unregisters the page from EventBus.
 */
package app.ui.charging;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.event.BatteryEvent;
import app.ad.event.RefetchShowsEvent;
import app.ad.event.ScreenOffEvent;
import app.ad.task.AppExecutor;
import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.device.DeviceUtils;
import app.network.BatteryInfo;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.view.CircularProgressView;

import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargingPage extends BasePage {
    /**
     * Picks AdController when true and BackupController when false, and chooses the preference key
     * that MenuClickListener and ExitDialog use.
     */
    public boolean primary = true;
    public boolean charging = true;

    /**
     * refresh overwrites this from BatteryInfo; everything drawn from it is raised to at least 20.
     */
    public int level = 5;

    public AtomicBoolean pending = new AtomicBoolean(false);

    public TextView amountText;
    public TextView leftTimeText;
    public TextView weekDayText;
    public TextView dateText;
    public TextView hourText;
    public TextView minuteText;

    public CircularProgressView batteryView;

    public int lastLevel;

    public ChargingPage(Activity act, boolean delayLoading) {
        super(act, R.layout.charging_page, delayLoading);
    }

    @Override
    public void refresh() {
        if (primary) {
            AdController.getInstance().display.attach(activityRef.get(), (LinearLayout) findView(R.id.view_ad));
        } else {
            BackupController.getInstance().display.attach(activityRef.get(), (LinearLayout) findView(R.id.view_ad));
        }

        // EventBus throws if the same subscriber registers twice, so a repeated refresh must check
        // first.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }

        Context ctx = activityRef.get();
        level = BatteryInfo.getInstance().level;

        batteryView = (CircularProgressView) findViewOrNull(R.id.pb_battery);
        leftTimeText = (TextView) findViewOrNull(R.id.tv_left_time);

        // A level of 7 is drawn as 20, while 65 is drawn as 65.
        batteryView.setProgress(Math.max(20, level));

        dateText = (TextView) findViewOrNull(R.id.tv_date);

        hourText = (TextView) findViewOrNull(R.id.tv_h);
        minuteText = (TextView) findViewOrNull(R.id.tv_min);
        weekDayText = (TextView) findViewOrNull(R.id.tv_week_day);

        amountText = (TextView) findViewOrNull(R.id.tv_amount);
        amountText.setText(String.valueOf(Math.max(20, level)));

        findView(R.id.iv_charging).setVisibility(primary ? View.VISIBLE : View.GONE);
        findView(R.id.lyQCMenu).setOnClickListener(new MenuClickListener(this));

        if (primary) {
            AdController.getInstance().display.refresh();
        } else {
            BackupController.getInstance().display.refresh();
        }

        refreshDisplay();
    }

    @Override
    public void onResume() {
        // A selected page redraws at once. Otherwise the runnable waits 800 ms and checks selected
        // again, so a page still unselected by then does nothing.
        AppExecutor.postToMainDelayed(selected ? 0 : 800, new Runnable() {
            public void run() {
                if (selected) {
                    refreshDisplay();

                    if (primary) {
                        AdController.getInstance().display.refresh();
                    } else {
                        BackupController.getInstance().display.refresh();
                    }
                }
            }
        });
    }

    public final void refreshDisplay() {
        long now = System.currentTimeMillis();
        Date instance = new Date(now);

        String hour;
        String min;

        try {
            // If formatting throws, the field is left blank instead of failing the redraw.
            hour = new SimpleDateFormat("HH").format(instance);
        } catch (Exception e) {
            hour = "";
        }

        hourText.setText(hour);

        try {
            min = new SimpleDateFormat("mm").format(instance);
        } catch (Exception e) {
            min = "";
        }

        minuteText.setText(min);

        Context ctx = activityRef.get();
        // The activity is held weakly; once it is gone there is no screen left to update.
        if (ctx == null) {
            return;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and (d + 6) % 7 turns that into
        // index 0 to 6. For example, Monday gives (2 + 6) % 7 = 1.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String day = ctx.getResources().getStringArray(R.array.pref_scheduled_day_entries)[(d + 6) % 7];

        ctx = activityRef.get();
        // MONTH is zero-based, with January as 0, so it indexes month_str directly.
        d = Calendar.getInstance().get(Calendar.MONTH);
        String month = ctx.getResources().getStringArray(R.array.month_str)[d];

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        String date = "" + cal.get(Calendar.DAY_OF_MONTH);

        dateText.setText(date + " " + month);
        weekDayText.setText(day);
        dateText.setText(date + " " + month);
        batteryView.setProgress(Math.max(level, 20));
        amountText.setText(String.valueOf(Math.max(20, level)));

        if (primary) {
            // At 100, the finished-charging string replaces the time estimate.
            if (level == 100) {
                leftTimeText.setText(R.string.charg_f);
            } else {
                // a full charge is estimated at 2 h when charging, 3 h otherwise
                long time = (charging != true) ? 10800000L : 7200000L;
                // Each missing percent costs one hundredth of the full time. Charging at level 40
                // gives 7200000 / 100 * 60 = 4320000 ms, which splits into 1 hour and 12 minutes.
                long timeLeft = time / 100L * (100 - level);
                long[] times = new long[]{timeLeft / 3600000L, timeLeft % 3600000L / 60000L};

                // Values under 10 get a leading zero, so 1 hour becomes "01" followed by the H
                // string.
                String h = "" + ((times[0] >= 10L) ? times[0] : StringUtils.toBuilder("0").append(times[0]).toString()) + DeviceUtils.getStringById(R.string.H);
                String m = "" + ((times[1] >= 10L) ? times[1] : StringUtils.toBuilder("0").append(times[1]).toString()) + DeviceUtils.getStringById(R.string.min);

                // cha_leftg is formatted with the level and the joined hours and minutes text.
                leftTimeText.setText(String.format(DeviceUtils.getStringById(R.string.cha_leftg), level, StringUtils.joinAll(h, " ", m)));
            }
        }
    }

    @Override
    public void onSelectedChanged(boolean pageSel) {}

    /**
     * Called when the page leaves its window, as when its activity goes, so no later event reaches
     * a page whose activity is gone.
     */
    @Override
    public void onDetached() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The level and charging state are stored even while unselected, so the next redraw shows
     * them. Only a selected page redraws right away. While charging, lastLevel is updated unless
     * pending is set and the level has not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(BatteryEvent ev) {
        level = ev.level;
        charging = ev.charging;

        if (selected) {
            refreshDisplay();

            if (charging != false) {
                if (pending.get() != false && lastLevel == level) {
                    return;
                }

                lastLevel = level;
            }
        }
    }

    /**
     * These handlers accept the events but take no action on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(ScreenOffEvent ev) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(RefetchShowsEvent ev) {}
}
