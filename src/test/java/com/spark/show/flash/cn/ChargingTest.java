/*
 * Drives the app's battery and screen-off handling through system broadcasts and checks which
 * screen comes up. battery() sends a sticky ACTION_BATTERY_CHANGED with a level and plug state,
 * then runs the main looper for a second. Plugging in opens BlandLucks, whose progress ring and
 * texts follow each later level. A screen-off broadcast opens TimeLockActivity only while its
 * switch is on. The switches and their disable stamps live in PreferenceStore, and a
 * ConfigReloadEvent has them checked against the configured hours. After each test
 * AppHost.newProcess() resets the app to a fresh-process state.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spark.show.flash.cn.base.ipo.activity.BlandLucks;
import com.spark.show.flash.cn.base.ipo.activity.TimeLockActivity;
import com.spark.show.flash.cn.base.view.CircularProgressView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.ad.event.ConfigReloadEvent;
import app.ads.popup.PopupHolder;
import app.cache.PreferenceStore;
import app.config.ConfigCache;

/** The battery monitor, the charging screen and the lock screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChargingTest {
    private final AppHost host = new AppHost();

    @After
    public void freshProcess() throws Exception {
        AppHost.newProcess();
    }

    /**
     * Sticky, so the last battery state is also handed to anything that registers for it later;
     * the one second of looper time lets the receivers act on it.
     */
    private void battery(int level, int plugged) {
        host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        host.run(Duration.ofSeconds(1));
    }

    /**
     * Depth-first, returning the first TextView whose text equals the given string, or null when
     * none matches; contentEquals also compares styled CharSequences.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int ring(BlandLucks screen) {
        return ((CircularProgressView) screen.findViewById(R.id.pb_battery)).progress;
    }

    @Test
    public void plugInOpensTheChargingScreenWhichFollowsTheLevel() {
        battery(40, BatteryManager.BATTERY_PLUGGED_AC);
        BlandLucks screen = (BlandLucks) host.resumed();
        assertEquals(BlandLucks.class, screen.getClass());
        // The ring's progress is the battery level as sent.
        assertEquals(40, ring(screen));
        assertTrue(AppHost.texts(screen).contains("40"));
        assertTrue(AppHost.texts(screen).contains(new SimpleDateFormat("HH").format(new Date())));
        // The expected texts fit 1.2 minutes per missing percent: 40% leaves 60 × 1.2 = 72 min (01
        // h 12 min), and at 55% 45 × 1.2 = 54 min.
        assertTrue(AppHost.texts(screen).contains("电量 40%，预计 01小时 12分钟 充满"));
        // The ad view must contain a TextView reading "Ad" that is actually visible on screen.
        assertTrue(find(screen.findViewById(R.id.view_ad), "Ad").isShown());

        battery(55, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(55, ring(screen));
        assertTrue(AppHost.texts(screen).contains("55"));
        assertTrue(AppHost.texts(screen).contains("电量 55%，预计 00小时 54分钟 充满"));

        // Swiping to the empty first page closes it; a battery event after that throws nothing.
        screen.viewPager.setCurrentItem(0);
        host.run(Duration.ofMillis(200));
        assertNull(host.resumed());
        // The page at index 1 must have left the EventBus once the screen closed.
        assertFalse(EventBus.getDefault().isRegistered(screen.pages.get(1)));
        battery(60, BatteryManager.BATTERY_PLUGGED_AC);
        // The later battery event must not open the charging screen again.
        assertNull(host.resumed());
    }

    @Test
    public void disabledFromItsMenuItOpensNoMore() {
        // USB charging opens the same screen as AC charging.
        battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        BlandLucks screen = (BlandLucks) host.resumed();
        screen.findViewById(R.id.lyQCMenu).performClick();
        // The menu is read from PopupHolder's static popup, which the menu click has just shown.
        View menu = PopupHolder.popup.getContentView();
        assertEquals(host.app().getString(R.string.disable), ((TextView) menu.findViewById(R.id.tv_disable)).getText().toString());
        menu.performClick();
        // Confirms in the dialog that the menu click opened.
        assertTrue(host.tap("ok_button"));
        // After the confirmation the switch under this key reads false, and a nonzero stamp is
        // stored under the second key.
        assertFalse(PreferenceStore.getInstance().getBoolean("deedb_dnb_dfnsdfsd_fsd", true));
        assertTrue(PreferenceStore.getInstance().getLong("ushehudj_siajhdbdl_chajejdamm", 0) > 0);

        screen.finish();
        // A plug value of 0 means unplugged, so the replug on the next line is a new plug-in
        // event.
        battery(39, 0);
        battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        assertNull(host.resumed());
    }

    @Test
    public void anAdClickLeavesTheChargingScreen() {
        battery(40, BatteryManager.BATTERY_PLUGGED_AC);
        BlandLucks screen = (BlandLucks) host.resumed();
        find(screen.findViewById(R.id.view_ad), "Ad").performClick();
        // The ad click finishes the charging screen itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenOffOpensTheLockScreenWithItsAdWhileItsSwitchIsOn() {
        // The screen-off broadcast alone is not enough; the power manager must also report the
        // device as not interactive.
        shadowOf((PowerManager) host.app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        PreferenceStore.getInstance().putBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", false);
        host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(Duration.ofSeconds(1));
        // With the switch off, screen-off opens nothing.
        assertNull(host.resumed());

        PreferenceStore.getInstance().putBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", true);
        host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(Duration.ofSeconds(1));
        TimeLockActivity lock = (TimeLockActivity) host.resumed();
        // The charging icon stays hidden; no charging broadcast has been sent in this test.
        assertEquals(View.GONE, lock.findViewById(R.id.iv_charging).getVisibility());
        find(lock.findViewById(R.id.view_ad), "Ad").performClick();
        assertTrue(lock.isFinishing());
        battery(50, 0);
    }

    /** The switch comes back on once the configured hours have passed since the stamp of its disabling. */
    @Test
    public void switchesComeBackAfterTheConfiguredHours() throws Exception {
        // The second array entries give the hours before each switch comes back: 2 for the first
        // key, 3 for the second.
        ConfigCache.getInstance().values.put("cc_cc_con", "[false,2,true,0,0,30]").put("ll_cc_con", "[false,3,true,0,0,30]");
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean("deedb_dnb_dfnsdfsd_fsd", false);
        prefs.putBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", false);
        long hour = 3600000L;
        // First round, each stamp is one minute short: 2 h − 1 min against 2 h, and 2 h + 1 min
        // against 3 h, so both switches stay off.
        prefs.putLong("ushehudj_siajhdbdl_chajejdamm", System.currentTimeMillis() - 2 * hour + 60000);
        prefs.putLong("siwjj82jdand27kad_loskijda_siajbel", System.currentTimeMillis() - 2 * hour - 60000);
        // The config reload event is what has the switches checked against their hours.
        EventBus.getDefault().post(new ConfigReloadEvent());
        host.run(Duration.ofMillis(100));
        assertFalse(prefs.getBoolean("deedb_dnb_dfnsdfsd_fsd", true));
        assertFalse(prefs.getBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", true));

        // Second round, each stamp is one minute past: 2 h + 1 min against 2 h, and 3 h + 1 min
        // against 3 h, so both switches turn back on.
        prefs.putLong("ushehudj_siajhdbdl_chajejdamm", System.currentTimeMillis() - 2 * hour - 60000);
        prefs.putLong("siwjj82jdand27kad_loskijda_siajbel", System.currentTimeMillis() - 3 * hour - 60000);
        EventBus.getDefault().post(new ConfigReloadEvent());
        host.run(Duration.ofMillis(100));
        assertTrue(prefs.getBoolean("deedb_dnb_dfnsdfsd_fsd", false));
        assertTrue(prefs.getBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", false));
    }
}
