/*
 * Checks where a launch leads: AppHost starts on StartActivity, and after 10 s of host time the
 * resumed activity is PrivacyActivity or, with the preference below set, MainActivity.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;

import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.act.PrivacyActivity;
import com.spark.show.flash.cn.act.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.cache.PreferenceStore;

/** The launcher opens the splash screen, which hands on once its 8 s have run out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsPrivacyAfterTheSplash() {
        AppHost host = new AppHost();
        assertEquals(StartActivity.class, host.launch().getClass());
        host.run(Duration.ofSeconds(10));
        assertEquals(PrivacyActivity.class, host.resumed().getClass());
    }

    @Test
    public void startWithConsentGoesToMain() {
        // True under this key makes the launch end on MainActivity, where the first test, which
        // does not set it, ends on PrivacyActivity.
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(10));
        assertEquals(MainActivity.class, host.resumed().getClass());
    }
}
