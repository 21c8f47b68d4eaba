package ad.loader.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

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
        owner.notifyAdClick(1);
    }

    @Override
    public void onAdShow(View view, int type) {
        // LayoutAdLoader resets showReported for each new splash, so a show is reported once per
        // render.
        if (!owner.showReported) {
            owner.showReported = true;
            owner.notifyAdShow(1, splashAd.getSplashView(), result.hasTag);
        }
    }

    @Override
    public void onAdSkip() {
        // Skip and time-over share skipHandled, so whichever fires first closes the ad and the
        // other is ignored.
        if (!owner.skipHandled) {
            if (owner.showListener != null && !owner.destroyed) {
                owner.showListener.onAdAutoFinish();
            }
            owner.notifyAdClose(1);
            owner.skipHandled = true;
        }
    }

    @Override
    public void onAdTimeOver() {
        if (!owner.skipHandled) {
            if (owner.showListener != null && !owner.destroyed) {
                owner.showListener.onAdAutoFinish();
            }
            owner.notifyAdClose(1);
            owner.skipHandled = true;
        }
    }
}
