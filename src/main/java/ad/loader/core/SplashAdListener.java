/*
 * Passes a splash ad's callbacks on to the LayoutAdLoader that rendered it. It uses the loader's
 * showReported and skipHandled flags, which renderAd resets for each splash, so the show is
 * reported once and a close is reported once even if both a skip and a timeout arrive. Both ending
 * callbacks first tell the show listener that the ad finished by itself, then go through
 * notifyAdClose.
 */
package ad.loader.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;

public class SplashAdListener implements TTSplashAd.AdInteractionListener {

    public final LayoutAdLoader owner;
    public final TTSplashAd splashAd;
    public final AdResult result;

    public SplashAdListener(LayoutAdLoader owner, TTSplashAd splashAd, AdResult result) {
        this.owner = owner;
        this.splashAd = splashAd;
        this.result = result;
    }

    @Override
    public void onAdClicked(View view, int type) {
        owner.notifyAdClick(NFAdType.NF_TT_SPLASH);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (!owner.showReported) {
            owner.showReported = true;
            // The view comes from the splash ad itself, not from the view passed to the callback.
            owner.notifyAdShow(NFAdType.NF_TT_SPLASH, splashAd.getSplashView(), result.hasTag);
        }
    }

    @Override
    public void onAdSkip() {
        // Whichever comes first of skip and time over closes the ad; the flag is set after
        // notifying, so the other is then ignored.
        if (!owner.skipHandled) {
            if (owner.showListener != null && !owner.destroyed) {
                owner.showListener.onAdAutoFinish();
            }
            owner.notifyAdClose(NFAdType.NF_TT_SPLASH);
            owner.skipHandled = true;
        }
    }

    @Override
    public void onAdTimeOver() {
        if (!owner.skipHandled) {
            if (owner.showListener != null && !owner.destroyed) {
                owner.showListener.onAdAutoFinish();
            }
            owner.notifyAdClose(NFAdType.NF_TT_SPLASH);
            owner.skipHandled = true;
        }
    }
}
