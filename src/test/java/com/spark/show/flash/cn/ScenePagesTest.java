/*
 * Drives the app through a shared AppHost to check two groups of screens. A package-removed
 * broadcast must open the clean page, open nothing, or add a small window over other apps,
 * depending on config values and stored preferences. Each full-screen scene page must show its
 * views and an ad once its timers have run. Time passes only through host.run and host.runUntil,
 * so every assertion depends on simulated elapsed time. The clock is set to wall time before each
 * test and a new process begins after it.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.spark.show.flash.cn.mk.activity.AlertMory;
import com.spark.show.flash.cn.mk.activity.FineLines;
import com.spark.show.flash.cn.mk.activity.KnowWIOD;
import com.spark.show.flash.cn.mk.activity.LoveBall;
import com.spark.show.flash.cn.mk.activity.NothingSliceActivity;
import com.spark.show.flash.cn.mk.activity.Slite;
import com.spark.show.flash.cn.mk.activity.SoulPeace;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ad.api.InterstitialCacheManager;
import app.config.ConfigCache;
import app.launch.PrefStore;

/** The uninstall clean-up scene and the full-screen scene pages, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScenePagesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void realClock() {
        // Aligns the device clock with wall time. The placement test stores
        // System.currentTimeMillis values as timestamps, and these must fall on the same clock the
        // device reports.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void freshProcess() throws Exception {
        // Begins a new process after each test, so the config values and preference counts this
        // test sets are not what the next test starts from.
        AppHost.newProcess();
    }

    /**
     * Sends the system's package-removed broadcast for pkg without EXTRA_REPLACING. It then
     * advances 500 ms so the receiver runs and any page it starts is resumed before the caller
     * reads host.resumed().
     */
    private void removed(String pkg) {
        host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", pkg, null)));
        host.run(Duration.ofMillis(500));
    }

    @Test
    public void uninstallOpensTheCleanPageOnceWithinTheInterval() throws Exception {
        // Writes 3 * 1024 * 1024 bytes of zeros into the cache dir. The page later reports this as
        // "3.0" with unit "MB", so the size is shown in units of 1024 * 1024 bytes.
        try (FileOutputStream junk = new FileOutputStream(new File(host.app().getCacheDir(), "junk"))) {
            junk.write(new byte[3 * 1024 * 1024]);
        }
        ConfigCache.getInstance().values.remove("showkstyoe"); // unset, the placement reads as 1: the page
        removed("com.example.gone");
        FineLines page = (FineLines) host.resumed();
        // The removed package's name reaches the page as appName.
        assertEquals("com.example.gone", page.appName);
        host.run(Duration.ofSeconds(2));
        // After 2 s the count is only required to lie strictly between 10 and 100, so its exact
        // pace can change without failing the test.
        int counted = Integer.parseInt(page.progressText.getText().toString());
        assertTrue(counted > 10 && counted < 100);
        // Three more seconds, 5 s in all, end the count: the label changes to the cleaned text and
        // the number changes to the junk size.
        host.run(Duration.ofSeconds(3));
        assertEquals(host.app().getString(R.string.junk_cled), ((TextView) page.findViewById(R.id.tv_clea)).getText().toString());
        assertEquals("3.0", page.progressText.getText().toString());
        assertEquals("MB", ((TextView) page.findViewById(R.id.tv_un)).getText().toString());
        assertTrue(AdsTest.showsAd(page.findViewById(R.id.ad_view)));

        // With the page closed, a second uninstall right after the first opens nothing.
        page.finish();
        removed("com.example.other");
        assertNull(host.resumed());
    }

    @Test
    public void placementRulesAndTheDaysCountDecideWhatAnUninstallOpens() throws Exception {
        // EXTRA_REPLACING marks the package as being updated rather than removed, and nothing may
        // open for it.
        host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.updated", null))
                .putExtra(Intent.EXTRA_REPLACING, true));
        host.run(Duration.ofMillis(500));
        assertNull(host.resumed());

        // With ext_clean set to this array, the time key set to now and the count key at 3, the
        // uninstall below opens nothing.
        ConfigCache.getInstance().values.put("ext_clean", new JSONArray("[true, 0, 0, 3, 0]"));
        PrefStore.putLong(host.app(), "a557rddfF7FFF", System.currentTimeMillis());
        PrefStore.putInt(host.app(), "adfbgSdadacv65DFhghgazz", 3);
        removed("com.example.third");
        assertNull(host.resumed());

        // a count from yesterday no longer holds
        PrefStore.putLong(host.app(), "a557rddfF7FFF", System.currentTimeMillis() - 86400000L);
        removed("com.example.fourth");
        assertEquals(FineLines.class, host.resumed().getClass());
        // The count reads 1 afterwards, not 4, because the day-old timestamp (86,400,000 ms back)
        // made the count start over.
        assertEquals(1, PrefStore.getInt(host.app(), "adfbgSdadacv65DFhghgazz", 0));
        host.resumed().finish();
        // Finishing the page and running 100 ms lets it leave the resumed state before the next
        // case starts.
        host.run(Duration.ofMillis(100));

        // placement ALL: the clean result as a small window over other apps instead of the page
        ConfigCache.getInstance().values.put("showkstyoe", 0);
        removed("com.example.fifth");
        assertNull(host.resumed());
        // The window is read through Robolectric's shadow of the window manager. The first view
        // added there must be a TextView holding the cleaned text.
        View window = ((ShadowWindowManagerImpl) Shadow.extract(host.app().getSystemService(WindowManager.class))).getViews().get(0);
        assertEquals(host.app().getString(R.string.junk_cled), ((TextView) window).getText().toString());

        ConfigCache.getInstance().values.put("showkstyoe", 1);
        // Back on the page placement, but with this other ext_clean array, the uninstall again
        // opens nothing.
        ConfigCache.getInstance().values.put("ext_clean", new JSONArray("[false, 0, 0, -1, 0]"));
        removed("com.example.sixth");
        assertNull(host.resumed());
    }

    /**
     * Starts a page as a new task and runs 7 s so its timed steps and ad loading finish. It then
     * requires that this page class is resumed and shows an ad. The page's simple name is the
     * failure message.
     */
    private Activity open(Class<? extends Activity> page) {
        host.app().startActivity(new Intent(host.app(), page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(Duration.ofSeconds(7));
        Activity shown = host.resumed();
        assertEquals(page, shown.getClass());
        assertTrue(page.getSimpleName(), AdsTest.showsAd(shown.findViewById(R.id.ad_view)));
        return shown;
    }

    @Test
    public void eachOtherPageShowsItsViewsAndAd() {
        LoveBall save = (LoveBall) open(LoveBall.class);
        assertEquals(host.app().getString(R.string.ext_re), save.percentText.getText().toString());
        assertTrue(save.statusText.getText().toString().startsWith("续航延长 "));
        assertTrue(save.findViewById(R.id.iv_result).isShown());
        save.finish();

        Slite boost = (Slite) open(Slite.class);
        assertEquals("100%", boost.percentText.getText().toString());
        assertTrue(boost.resultView.isShown());
        assertFalse(boost.rocketView.isShown());
        boost.finish();

        AlertMory remain = (AlertMory) open(AlertMory.class);
        assertTrue(remain.titleView.getText().toString().endsWith("%"));
        assertTrue(remain.valueText.getText().toString().endsWith(" mAh"));
        remain.finish();

        // SoulPeace is only opened and closed. The check is that, once it is closed, the key below
        // reads 1.
        open(SoulPeace.class).finish();
        host.run(Duration.ofMillis(100));
        assertEquals(1, PrefStore.getInt(host.app(), "asf4dassfsdsGfsfsFasdaSDF", 0));

        // plugged in 40 % at 30 °C a few seconds ago (the charging screen opens under it)
        host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // The battery intent is sticky, so a page opened later still reads it. EXTRA_TEMPERATURE
        // is in tenths of a degree: 300 is 30.0 °C, shown as 86 ℉ (30 × 9 / 5 + 32 = 86).
        host.run(Duration.ofSeconds(1));
        KnowWIOD status = (KnowWIOD) open(KnowWIOD.class);
        // The charging time counted so far is under ten seconds, so only the last digit may vary.
        assertTrue(status.timeText.getText().toString().matches("00:00:0\\d"));
        assertEquals("40%", status.batteryLevelText.getText().toString());
        assertEquals("86 ℉", status.temperatureText.getText().toString());
    }

    @Test
    public void nothingSliceShowsTheLoadedInterstitialAndFinishes() {
        InterstitialCacheManager.getInstance().preloadInterstitial(null, "intstartgste", false);
        host.run(Duration.ofMillis(500));
        // The ad id taken from the cache for intstartgste goes to the activity in the intent_o_s
        // extra.
        int pid = InterstitialCacheManager.getInstance().takeCachedAdId("intstartgste");
        host.app().startActivity(new Intent(host.app(), NothingSliceActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("intent_o_s", pid));
        host.run(Duration.ofSeconds(1));
        assertEquals(NothingSliceActivity.class, host.resumed().getClass());
        // The test expects AdsTest.shows to report exactly one show for the placement.
        assertEquals(1, AdsTest.shows("intstartgste"));
        // Three more seconds pass with no action from the test, and the activity has finished on
        // its own.
        host.run(Duration.ofSeconds(3));
        assertNull(host.resumed());

        // an id with no loaded ad finishes at once
        host.app().startActivity(new Intent(host.app(), NothingSliceActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("intent_o_s", pid));
        // The same id, already used once, is sent again; 100 ms is enough for the activity to be
        // gone.
        host.run(Duration.ofMillis(100));
        assertNull(host.resumed());
    }
}
