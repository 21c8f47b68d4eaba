package app.ui;

import android.view.View;

import app.ad.api.EmptyShowListener;

import com.spark.show.flash.cn.act.SplashActivity;

/**
 * Show listener for the splash screen.
 *
 * <ul>
 *   <li>{@link #onAdShow} — sets {@code splashFinished}</li>
 *   <li>{@link #onAdClick} — sets {@code pendingNavigation}</li>
 *   <li>{@link #onAdClose} — calls {@link SplashActivity#onDelayElapsed}</li>
 * </ul>
 *
 * @see SplashActivity
 * @see SplashErrorListener
 * @see SplashInterstitialListener
 * @see SplashAnimationListener
 */
public class SplashAdListener extends EmptyShowListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(int adSize, View view, boolean adType) {
        // Marks the splash as handled so that SplashDelayTask will not navigate on its own.
        activity.splashFinished = true;
    }

    @Override
    public void onAdClick(int adSize) {
        // Only records the click. What happens next is left to SplashActivity.
        activity.pendingNavigation = true;
    }

    /**
     * Proceeds to next screen after ad is closed.
     */
    @Override
    public void onAdClose() {
        // Ends the splash step the same way the end of the progress animation does.
        SplashActivity.onDelayElapsed(activity);
    }
}
