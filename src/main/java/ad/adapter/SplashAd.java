/*
 * Loads a splash ad through TTAdSdk and exposes its splash view once it has loaded. fetch submits
 * the request with AdManager's context and a fixed accepted image size, then returns true once
 * submitted. The SplashAdListener then reports an error, a timeout or a loaded ad. On load the
 * work is posted to AppExecutor: the package name is read when the ad has the expected SDK class,
 * and result is built with the ad type from adItem before an AdSuccessRunnable is posted.
 */
package ad.adapter;

import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;
import ad.loader.core.AdSuccessRunnable;
import ad.loader.core.AdManager;
import app.ad.task.AppExecutor;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.util.Map;

/**
 * 开屏广告
 */
public class SplashAd extends AdTask {

    public SplashAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    @Override
    public View getView() {
        // Returns null until a load has set result; after that, the view comes from the TTSplashAd
        // stored there.
        if (result != null)
            return ((TTSplashAd) result.ad).getSplashView();
        return null;
    }

    public TTAdNative adNative;

    @Override
    public boolean fetch() {

        try {
            //创建TTAdNative对象,用于调用广告请求接口
            adNative = TTAdSdk.getAdManager().createAdNative(AdManager.getInstance().context);

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adKey)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            //请求广告
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, final String message) {

                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            NFError error = new NFError(message);
                            reportError(error);
                        }
                    });

                }

                @Override
                public void onTimeout() {
                    // Unlike onError, the timeout is reported directly, without posting to
                    // AppExecutor.
                    reportError(new NFError("time out"));
                }

                @Override
                public void onSplashAdLoad(final TTSplashAd ad) {

                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            String packageName = "";
                            try {
                                // The name check guards the cast below. The package name is read
                                // only when the runtime class matches exactly, so any other ad
                                // implementation leaves it empty.
                                if (ad.getClass().getName().equals("com.bytedance.sdk.openadsdk.component.splash.e")) {
                                    Map<String, Object> map = ((com.bytedance.sdk.openadsdk.component.splash.e) ad).getMediaExtraInfo();
                                    if (map != null && map.containsKey("ad_package_name")) {
                                        packageName = (String) map.get("ad_package_name");
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // The result type comes from adItem rather than a fixed NFAdType, so
                            // the configured item decides it.
                            result = new AdResult<>(adItem.adType, ad);
                            result.setTag(packageName);
                            result.label = getPlacementId();

                            AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(SplashAd.this));
                        }
                    });
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
