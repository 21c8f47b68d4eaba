/*
 * Robolectric tests that drive the app through AppHost from its launcher activity and check its
 * ads. An ad counts as shown when a shown TextView reading exactly "Ad" sits under the ad view;
 * show counts are read from preferences under "SSOS_" plus the slot name. Each test begins and
 * ends with AppHost.newProcess, so no singleton state passes from one test to the next. Tests
 * alter stored flags, config values or times before the step they check, then run app time forward
 * with host.run.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.act.PrivacyActivity;
import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.data.model.CallShowData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.api.AdSlotConfig;
import app.ad.api.InterstitialCacheManager;
import app.ad.manager.AdCache;
import app.cache.PreferenceStore;
import app.config.ConfigCache;
import app.model.DetailsOpenedEvent;

/** Ads through the SDK stand-ins, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host and activity
     * stack.
     */
    private final AppHost host = new AppHost();

    /** No show server here: the main screen's show fetch fails at once, on this machine. */
    @Before
    public void noShowServer() {
        System.setProperty("server.base", "http://127.0.0.1:1");
    }

    @After
    public void endRun() throws Exception {
        System.clearProperty("server.base");
        // The system property is cleared and the singletons are dropped, so the next test begins
        // only from what the app stored.
        AppHost.newProcess();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.newProcess();
    }

    /**
     * Depth-first search; a view that isn't shown ends its whole branch, so an ad inside a hidden
     * parent is not counted.
     */
    static boolean showsAd(View view) {
        if (!view.isShown()) return false;
        if (view instanceof TextView) return "Ad".contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsAd(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Reads 0 for a slot that was never shown.
     */
    static int shows(String slot) {
        return PreferenceStore.getInstance().getInt("SSOS_" + slot, 0);
    }

    private MainActivity startMain() {
        // With this stored flag set, the launch is expected to reach MainActivity within 5 s;
        // without it, as in the splash test, the app moves on to PrivacyActivity.
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
        host.launch();
        host.run(Duration.ofSeconds(5));
        return (MainActivity) host.resumed();
    }

    @Test
    public void splashShowsItsAdAndMovesOnWhenItCloses() {
        Activity splash = host.launch();
        host.run(Duration.ofSeconds(1));
        assertTrue(showsAd(splash.findViewById(R.id.ad_view)));
        assertEquals(1, shows("P_START"));
        host.run(Duration.ofSeconds(3));
        assertEquals(PrivacyActivity.class, host.resumed().getClass());
    }

    @Test
    public void emptyStartIdFallsBackToTheInterstitial() throws Exception {
        // P_START's only entry for range 0-100 has nothing after "@@". The test expects the start
        // interstitial to be counted in its place, with P_START left at 0.
        ConfigCache.getInstance().values.put("P_START", "{\"0-100\":[\"tt_splash@@\"]}");
        host.launch();
        host.run(Duration.ofSeconds(1));
        assertEquals(1, shows("intstartgste"));
        assertEquals(0, shows("P_START"));
        assertEquals(host.app().getString(R.string.tt_interstitial_tips_1), ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofSeconds(3));
        assertEquals(PrivacyActivity.class, host.resumed().getClass());
    }

    @Test
    public void mainShowsItsAdAndTheQuitDialogThePreloadedOne() {
        MainActivity main = startMain();
        View adView = main.findViewById(R.id.ad_view);
        assertTrue(showsAd(adView));
        // The second ad is cached before back is pressed. After the quit dialog shows, it is gone
        // from the cache, so the dialog used that cached ad.
        assertTrue(AdCache.getInstance().entries.containsKey(main.secondaryAdId));

        main.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertTrue(showsAd(ShadowDialog.getLatestDialog().findViewById(R.id.ad_view)));
        assertFalse(AdCache.getInstance().entries.containsKey(main.secondaryAdId));
        ShadowDialog.getLatestDialog().dismiss();

        ((ViewGroup) adView).getChildAt(0).performClick();
        host.run(Duration.ofMillis(100));
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(1, PreferenceStore.getInstance().getInt("CCOS_P_MAIN", 0));
    }

    @Test
    public void detailsShowsItsAd() {
        startMain();
        CallShowData show = new CallShowData(1);
        show.videoUrl = "";
        DetailsDataActivity.open(new ArrayList<>(Collections.singletonList(show)), 0);
        host.run(Duration.ofSeconds(1));
        assertTrue(showsAd(host.resumed().findViewById(R.id.ad_view)));
    }

    @Test
    public void mainShowsTheTabInterstitialOnReturnAfterDetailsOpened() {
        MainActivity main = startMain();
        // The tab interstitial is expected only after this event has been posted and the user
        // returns from a results screen.
        EventBus.getDefault().post(new DetailsOpenedEvent());
        ResultsActivity.start(main, -1, true);
        host.run(Duration.ofSeconds(1));
        host.resumed().findViewById(R.id.rl_back).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(1, shows("intpagsehchange"));
    }

    @Test
    public void resultsAdStopsAfterItsDailyLimitAndComesBackNextDay() {
        MainActivity main = startMain();
        // Four visits in a row: the first three show the ad (i = 1..3) and the fourth doesn't,
        // which leaves the day's count at 3.
        for (int i = 1; i <= 4; i++) {
            ResultsActivity.start(main, -1, true);
            host.run(Duration.ofSeconds(1));
            Activity results = host.resumed();
            assertEquals(i <= 3, showsAd(results.findViewById(R.id.ad_view)));
            results.findViewById(R.id.rl_back).performClick();
            host.run(Duration.ofMillis(200));
        }
        assertEquals(3, shows("P_RESULT"));

        // The stored reset time is moved back 86,400,000 ms (24 h), so the next visit counts as a
        // new day: the ad shows again and the count restarts at 1.
        PreferenceStore.getInstance().putLong("lasfrdteresetrdatstetime", System.currentTimeMillis() - 86_400_000L);
        ResultsActivity.start(main, -1, true);
        host.run(Duration.ofSeconds(1));
        assertTrue(showsAd(host.resumed().findViewById(R.id.ad_view)));
        assertEquals(1, shows("P_RESULT"));
    }

    @Test
    public void rewardOnResultsRemindsTheUser() {
        MainActivity main = startMain();
        // The reward slot has to be preloaded here, before results opens, for results to show it
        // and count it once.
        InterstitialCacheManager.getInstance().preloadInterstitial(main, "intsresuuljtha", false);
        ResultsActivity.start(main, -1, true);
        host.run(Duration.ofSeconds(1));
        assertEquals(1, shows("intsresuuljtha"));
        assertEquals(host.app().getString(R.string.tt_reward_tips_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slotRangesPickTheirEntries() throws Exception {
        host.app();
        // Of all entries in this config, the test expects just one to load: "tx_b@@b", giving type
        // 13 and key "b".
        ConfigCache.getInstance().values.put("P_MAIN", "{\"x\":[\"tt_n@@a\"],\"0-100\":[\"tx_b@@b\",\"tt_n@@\",\"tx_int\"]}");
        List<NFAdItem> ads = AdSlotConfig.getInstance().loadAds("P_MAIN");
        assertEquals(1, ads.size());
        assertEquals(13, ads.get(0).adType);
        assertEquals("b", ads.get(0).adKey);

        ConfigCache.getInstance().values.put("P_MAIN", "{\"0-0\":[\"tt_n@@a\"]}");
        // Range "0-0" matches no entry here, and getAdsWithDefaults with true is expected to
        // return three entries, the first of type 4.
        ads = AdSlotConfig.getInstance().getAdsWithDefaults("P_MAIN", true);
        assertEquals(3, ads.size());
        assertEquals(4, ads.get(0).adType);
        assertEquals("", ads.get(0).adKey);
    }
}
