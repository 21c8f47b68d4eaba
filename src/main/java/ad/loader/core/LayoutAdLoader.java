/*
 * Shows a loaded ad in the container given at construction, choosing how by the task's ad type.
 * Every branch clears the container first, so one ad is on screen at a time. Banner views are
 * added as they are, the native view is added and then rendered, and one splash kind shows itself
 * into the container. The express banner and the other splash kind get NativeExpressAdListener or
 * SplashAdListener, which route their show, click and close events back through this loader's
 * notify methods.
 */
package ad.loader.core;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;

public class LayoutAdLoader extends AdLoader {

    /**
     * Shared with SplashAdListener to close a splash once; renderAd resets it for each splash.
     */
    public boolean skipHandled;
    /**
     * Shared with SplashAdListener to report a splash show once; renderAd resets it for each
     * splash.
     */
    public boolean showReported;

    public LayoutAdLoader(FrameLayout container) {
        super(container);
    }

    @Override
    public void renderAd(AdTask task) {
        // Only banner, native and splash types are handled; video, reward and interstitial tasks
        // do nothing here.
        int adType = task.adItem.adType;
        if (adType != NFAdType.NF_TT_SPLASH) {
            if (adType != NFAdType.NF_TT_NATIVE_BANNER) {
                if (adType != NFAdType.NF_TX_BANNER) {
                    if (adType != NFAdType.NF_TX_SPLASH) {
                        if (adType == NFAdType.NF_TX_NATIVE) {
                            AdResult selected = task.result;
                            container.removeAllViews();
                            container.addView((View) selected.ad);
                            ((NativeExpressADView) selected.ad).render();
                        }
                    } else {
                        AdResult selected = task.result;
                        container.removeAllViews();
                        ((SplashAD) selected.ad).showAd(container);
                    }
                } else {
                    AdResult selected = task.result;
                    container.removeAllViews();
                    container.addView((View) selected.ad);
                }
            } else {
                AdResult selected = task.result;
                TTNativeExpressAd expressAd = (TTNativeExpressAd) selected.ad;
                View adView = expressAd.getExpressAdView();
                container.removeAllViews();
                // Wrap content, so the express view keeps its own size and is centred.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                container.addView(adView, params);
                // The listener holds the result, so later show events can carry its hasTag.
                expressAd.setExpressInteractionListener(new NativeExpressAdListener(this, selected));
                expressAd.render();
            }
        } else {
            AdResult selected = task.result;
            TTSplashAd splashAd = (TTSplashAd) selected.ad;
            container.removeAllViews();
            View splashView = splashAd.getSplashView();
            container.addView(splashView);
            // Both flags are reset before the listener is attached, so this splash can report its
            // show and close even after an earlier one did.
            showReported = false;
            skipHandled = false;
            splashAd.setSplashInteractionListener(new SplashAdListener(this, splashAd, selected));
        }
    }
}
