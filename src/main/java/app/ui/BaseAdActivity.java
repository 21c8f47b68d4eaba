package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.api.AdLoadConfig;
import app.ad.api.AdSlotConfig;
import app.ad.api.InterstitialCacheManager;
import app.ad.event.FlagHolder;
import app.ad.task.AppExecutor;
import app.device.DeviceUtils;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativeAdView;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.flurry.android.FlurryAgent;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.base.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity with shared helpers for interstitial and native ads.
 *
 * <p>Subscribes to {@link FlagHolder} on the main thread and forwards the
 * flag to {@link #onAdStateChanged}.
 *
 * @see app.ad.api.InterstitialCacheManager
 * @see app.ad.api.AdLoadConfig
 * @see app.ad.api.AdSlotConfig
 * @see app.ad.event.FlagHolder
 * @see app.ad.task.AppExecutor
 */
public class BaseAdActivity extends AppCompatActivity {

    /**
     * Number of times this activity has entered the resumed state.
     */
    public int resumeCount;

    /**
     * Interstitial id; {@code -1} when there is none.
     */
    public int interstitialId = -1;

    /**
     * Starts at -1, the same value interstitialId uses for none.
     */
    public int secondaryAdId = -1;

    /**
     * Binds {@code click} as the {@link View.OnClickListener} for each
     * resource id in {@code ids}.
     *
     * @param click the listener to attach
     * @param ids   one or more layout resource identifiers
     */
    public void setClickListeners(View.OnClickListener click, final int... ids) {
        // Every id must exist in the current layout. A missing id makes findViewById return null,
        // and this line throws.
        for (int id: ids) findViewById(id).setOnClickListener(click);
    }

    /**
     * Looks up a view by {@code id} and returns it, or {@code null} if no
     * such view exists in the current layout.
     *
     * @param id view resource identifier
     * @return the found view, or {@code null}
     */
    public View findViewOrNull(int id) {
        return findViewById(id);
    }

    /**
     * Receives {@link FlagHolder} events from the {@link EventBus} and
     * delegates to {@link #onAdStateChanged}.
     *
     * @param event the posted {@link FlagHolder} entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCall(FlagHolder event) {
        // Events that arrive while this check is false are dropped, not queued.
        if (DeviceUtils.isAppProcessRunning())
            onAdStateChanged(event.enabled);
    }

    /**
     * Locks portrait orientation, logs this activity's class name to Flurry
     * and registers with the event bus.
     *
     * @param savedInstanceState previously frozen state (may be {@code null})
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from locking the orientation is ignored, so creation still completes.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // no op
        }

        // getSimpleName is empty for anonymous classes, which skips the event.
        String className = getClass().getSimpleName();
        if (!TextUtils.isEmpty(className)) {
            // A session is opened and closed around this single event, using the application
            // instance.
            FlurryAgent.onStartSession(MyApplication.instance);
            FlurryAgent.logEvent(className);
            FlurryAgent.onEndSession(MyApplication.instance);
        }

        // Paired with unregister in onDestroy. EventBus throws if the same instance registers
        // twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Destroys the current ad view and unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Layouts without R.id.ad_view skip this. The cast requires that view to be an
        // NFNativeAdView.
        NFNativeAdView adView = findViewById(R.id.ad_view);
        if (adView != null) {
            adView.destroy();
        }

        // Must stay paired with register in onCreate, or the bus keeps this activity and delivers
        // events to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Increments {@link #resumeCount} on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate is counted too, so the count is 1 on first display.
        resumeCount++;
    }

    /**
     * Optionally launches {@link MainActivity}, then finishes this activity.
     *
     * @param isMainPage if {@code true}, {@link MainActivity} is <em>not</em>
     *                   started; the current activity simply finishes
     */
    public void finishAndOpenMain(boolean isMainPage) {
        // MainActivity is started only when isMainPage is false and MainActivity.running is false.
        // finish runs in every case.
        if (!isMainPage && !MainActivity.running)
            MainActivity.start(this);
        finish();
    }

    /**
     * Takes the cached interstitial id for {@code key} and, after
     * {@code delayMs}, shows that interstitial if there was one and this activity is not finishing.
     *
     * @param delayMs  time in milliseconds to wait before showing the ad
     * @param key      placement key used to take the cached ad id
     * @param listener the listener to install on the interstitial
     * @return {@code true} if a cached interstitial id was available
     */
    public boolean showInterstitialDelayed(long delayMs, final String key,
                                           final NFAdShowListener listener) {
        // The id is fetched at call time, before the delay starts.
        final int id = InterstitialCacheManager.getInstance().takeCachedAdId(key);

        // Posted even when no id was found. The check inside then makes it a no-op.
        AppExecutor.postToMainDelayed(delayMs, new Runnable() {
            @Override
            public void run() {
                if (id != -1 && !isFinishing())
                    NFInterstitialManager.showInterstitial(BaseAdActivity.this, id, listener);
            }
        });

        // Reports only whether an id was found. The ad itself is shown later, after delayMs.
        return id != -1;
    }

    /**
     * Loads a native ad into the standard {@code R.id.ad_view} container,
     * taking the ad list from {@link AdSlotConfig}.
     *
     * <p>If {@code R.id.ad_view} does not exist in the current layout this
     * method is a no-op.
     *
     * @param placementKey identifier for the ad placement
     * @param adSize       requested ad dimensions
     * @param loadListener load callback
     * @param showListener display / interaction callback
     * @param canFallback  flag passed on to {@link AdSlotConfig}
     */
    public void loadNativeAd(final String placementKey, final NFAdSize adSize,
                             NFAdLoadListener loadListener,
                             NFAdShowListener showListener, final boolean canFallback) {
        NFNativeAdView adView = findViewById(R.id.ad_view);
        if (adView != null) {
            adView.setPlacementKey(placementKey);

            // Same behaviour as AdConfigProvider, built inline to capture placementKey, adSize and
            // canFallback.
            adView.setLoadConfigProvider(new AdLoadConfig() {
                @Override
                public Activity getAdShowActivityContext() {
                    return BaseAdActivity.this;
                }

                @Override
                public NFAdSize getAdSize() {
                    return adSize;
                }

                @Override
                public List<NFAdItem> getLoadAdConfig() {
                    return AdSlotConfig.getInstance().getAdsWithDefaults(placementKey, canFallback);
                }
            });

            adView.setAdLoadListener(loadListener);
            adView.setAdShowListener(showListener);
            // Both listeners are attached before load(true) so that callbacks from this load reach
            // them.
            adView.load(true);
        }
    }

    /**
     * Hook called from {@link #eventCall}; no-op by default.
     *
     * @param isAdEnabled the flag carried by the event
     */
    public void onAdStateChanged(boolean isAdEnabled) {
    }
}
