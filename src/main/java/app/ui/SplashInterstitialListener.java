package app.ui;

import android.view.View;

import app.ad.api.EmptyLoadListener;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.spark.show.flash.cn.act.SplashActivity;

/**
 * Load listener for the splash interstitial.
 *
 * <p>On {@link #onSuccessLoad(int)} it shows the interstitial with an inline
 * {@link NFAdShowListener} handling the click / show / close / error callbacks.
 *
 * <p>On {@link #onErrorLoad(int, boolean, NFError)} with {@code proceed} set,
 * it calls {@link SplashActivity#startProgressAnimation}.
 *
 * @see SplashActivity
 * @see SplashErrorListener
 * @see SplashAdListener
 * @see SplashAnimationListener
 */
public class SplashInterstitialListener extends EmptyLoadListener {

    public final SplashActivity activity;

    public SplashInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorLoad(int adSize, boolean proceed, NFError error) {
        // Without proceed the error is ignored.
        if (proceed)
            SplashActivity.startProgressAnimation(activity);
    }

    @Override
    public void onSuccessLoad(int adSize) {
        // The load can finish after the user has left, so the ad is not shown on a finishing
        // activity.
        if (activity.isFinishing()) return;

        // Uses interstitialId as it is when the load succeeds, so that id must already be set by
        // then.
        NFInterstitialManager.showInterstitial(activity, activity.interstitialId, new NFAdShowListener() {
            @Override
            public void onAdReward(int adType) {
            }

            @Override
            public void onAdClick(int adSize) {
                activity.pendingNavigation = true;
            }

            @Override
            public void onAdShow(int adSize, View adView, boolean isDynamic) {
                // Sets the same flag as SplashAdListener.onAdShow, which stops SplashDelayTask
                // from navigating.
                activity.splashFinished = true;
            }

            @Override
            public void onAdClose() {
                // Closing continues the splash flow, as the end of the animation does.
                SplashActivity.onDelayElapsed(activity);
            }

            @Override
            public void onAdAutoFinish() {
            }

            @Override
            public void onError(int adSize, NFError error) {
                // A show error falls back to the progress animation, as a load error with proceed
                // set does.
                SplashActivity.startProgressAnimation(activity);
            }

        });
    }
}
