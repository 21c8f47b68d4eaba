/*
 * Keeps one lock-screen ad manager holding the parsed lock-ad config and the live native ad
 * holder. AdViewPresenter creates and releases NativeAdHolder through the nativeAdHolder field,
 * and AdTimingProvider reads config.values for timing. On each config reload event the config is
 * parsed again, and when index 0 is off and the interval in hours at index 1 has passed since the
 * last recorded show, a boolean preference flag is set.
 */
package app.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ad.api.AdLoadConfig;
import app.ad.api.AdSlotConfig;
import app.ad.api.EmptyShowListener;
import app.ad.event.ConfigReloadEvent;
import app.ads.control.BackupController;
import app.cache.PreferenceStore;
import app.config.ConfigCache;
import app.device.DeviceUtils;

import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativeAdView;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.base.ipo.activity.TimeLockActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The constructor registers with EventBus, so the singleton gets each ConfigReloadEvent on the main
 * thread for as long as it lives.
 */
public class LockScreenAdManager {
    public static LockScreenAdManager instance;

    public static LockScreenAdManager getInstance() {
        // Double-checked creation: the first caller constructs the manager, which also registers
        // it on EventBus.
        if (null == instance) {
            synchronized (LockScreenAdManager.class) {
                if (null == instance) {
                    instance = new LockScreenAdManager();
                }
            }
        }
        return instance;
    }

    public boolean active;
    /**
     * Set by AdViewPresenter.attach and cleared by release; null while no ad is attached.
     */
    public NativeAdHolder nativeAdHolder;
    public LockAdConfig config = new LockAdConfig();

    /**
     * Wraps the "ll_cc_con" config string parsed as a JSON array. values stays null until a
     * valid array loads.
     */
    public class LockAdConfig {
        public JSONArray values;

        public LockAdConfig() {
            loadConfig();
        }

        public boolean isCountdownEnabled() {
            try {
                // Index 2 is the countdown flag; a null values or unreadable entry counts as
                // enabled.
                return values.getBoolean(2);
            } catch (Exception e) {
                return true;
            }
        }

        public void loadConfig() {
            // A missing key gives null text, which makes the JSONArray constructor throw; the
            // catch leaves values as it was.
            String configText = ConfigCache.getInstance().getValueOrDefault("ll_cc_con", String.class, null);
            try {
                JSONArray jsonArray = new JSONArray(configText);
                // Arrays of any other length, and parse failures, keep the previous value, so
                // indexes 0 to 5 exist whenever values is non-null.
                if (6 == jsonArray.length()) {
                    values = jsonArray;
                }
            } catch (Exception e) {
            }
        }
    }

    public class NativeAdHolder {
        public NFNativeAdView nativeAdView;
        public LinearLayout container;
        public Activity activity;
        public boolean isDestroy = false;
        public long lastLoadTime;

        public NativeAdHolder(Activity activity, LinearLayout container) {
            this.activity = activity;
            this.container = container;

            // The view gets the application context, while the ad-show activity comes from the
            // provider below, which reads this holder's activity on each call and so returns null
            // after release.
            nativeAdView = new NFNativeAdView(MyApplication.instance);
            nativeAdView.setPlacementKey("P_LL");
            nativeAdView.setLoadConfigProvider(new AdLoadConfig() {
                @Override
                public Activity getAdShowActivityContext() {
                    return NativeAdHolder.this.activity;
                }

                @Override
                public List<NFAdItem> getLoadAdConfig() {
                    return AdSlotConfig.getInstance().getAdsWithDefaults("P_LL"  ,false);
                }

                @Override
                public NFAdSize getAdSize() {
                    return AdLoadConfig.getBannerSize();
                }
            });
            // adShowListener is a field initializer, so it is already set here even though it is
            // declared further down.
            nativeAdView.setAdShowListener(adShowListener);

            this.container.removeAllViews();
            this.container.addView(nativeAdView);
        }

        /**
         * When skipWhenScreenOff is true, nothing loads while the screen is off. Loads are also
         * limited to one per 30 s.
         */
        public void loadAd(boolean skipWhenScreenOff){
            if(isDestroy)
                return;

            if (skipWhenScreenOff && DeviceUtils.isScreenOff()) {
                return;
            }

            // lastLoadTime starts at 0, so the first call reaching here passes; a call 20000 ms
            // after a load returns, one at 30000 ms loads.
            if (System.currentTimeMillis() - lastLoadTime < 30000) {
                return;
            }
            nativeAdView.load(true);
            lastLoadTime = System.currentTimeMillis();
        }

        public EmptyShowListener adShowListener = new EmptyShowListener() {
            @Override
            public void onAdClick(int adIndex) {
                // The returned instance is discarded before the click is handed to
                // TimeLockActivity.
                BackupController.getInstance();
                TimeLockActivity.onLockAdClick();
            }
        };
    }

    public LockScreenAdManager() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(ConfigReloadEvent event) {
        config.loadConfig();
        boolean enabled = false;
        // values may still be null; the catch then leaves enabled false, and the index 1 read
        // below falls back to -1 the same way.
        try {
            enabled = config.values.getBoolean(0);
        } catch (Exception e) {
        }
        if (!enabled) {
            int intervalHours = -1;
            try {
                intervalHours = config.values.getInt(1);
            } catch (Exception e) {
            }
            // -1 means index 1 is missing. For example, intervalHours = 2 needs 7200000 ms since
            // the last show.
            if (-1 != intervalHours) {
                // 0 when no show has been recorded, so the elapsed time is large and the flag is
                // set on the first check; an interval of 0 hours also always passes.
                long lastShown = PreferenceStore.getInstance().getPrefs("siwjj82jdand27kad_loskijda_siajbel").getLong("siwjj82jdand27kad_loskijda_siajbel", 0);

                // interval is configured in hours
                if (System.currentTimeMillis() - lastShown >= intervalHours * 3600000L) {
                    BackupController.getInstance();
                    // Written true once the interval has elapsed; this method never writes false.
                    PreferenceStore.getInstance().putBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", true);
                }
            }
        }
    }
}
