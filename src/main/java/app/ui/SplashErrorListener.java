package app.ui;

import app.ad.api.EmptyLoadListener;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.spark.show.flash.cn.act.SplashActivity;

/**
 * Load listener for the splash screen: on an error with {@code proceed}
 * set, calls {@link SplashActivity#loadInterstitialAd}.
 *
 * @see SplashActivity
 * @see SplashInterstitialListener
 */
public class SplashErrorListener extends EmptyLoadListener {

    public final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorLoad(int adSize, boolean proceed, NFError error) {
        // Without proceed the error is ignored here. With it set, the splash falls back to loading
        // an interstitial.
        if (proceed)
            SplashActivity.loadInterstitialAd(activity);
    }

    /**
     * A successful load needs no action here.
     */
    @Override
    public void onSuccessLoad(int adSize) {
    }
}
