/*
 * Loads one express banner through TTAdSdk for the loader's activity and wraps the first returned
 * ad in an AdResult for the AdTask pipeline. fetch only starts the request and returns true once
 * it has been submitted. The outcome arrives later in a NativeExpressAdListener callback, and both
 * callbacks post their work to AppExecutor with zero delay. On success the inherited result field
 * is set and an AdSuccessRunnable is posted; on failure reportError is called. When the ad's
 * package name can be read by reflection, it is stored as the result's tag, and getView returns
 * null.
 */
package ad.adapter;

import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;
import ad.loader.core.AdSuccessRunnable;
import app.ad.task.AppExecutor;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class BannerExpressAd extends AdTask {


    public BannerExpressAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    /**
     * Set on each fetch; holds the native loader used for the banner request.
     */
    public TTAdNative adNative;

    @Override
    public boolean fetch() {
        try {
            // Without an attached activity no request is made and fetch returns false, so the
            // caller sees the failure at once and no callback is awaited.
            if (loader == null || loader.getActivity() == null)
                return false;

            adNative = TTAdSdk.getAdManager().createAdNative(loader.getActivity());
            // The accepted express view size comes from the loader's config provider, so banner
            // dimensions follow that configuration.
            NFAdSize adSize = loader.configProvider.getAdSize();
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adKey)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adSize.width, adSize.height)
                    .build();
            //请求广告
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, final String message) {
                    // Errors are passed to AppExecutor with zero delay, so reportError runs there
                    // and not inside the SDK callback.
                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            NFError error = new NFError(message);
                            reportError(error);
                        }
                    });

                }


                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    //取回来的广告对象-不能为空
                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty list counts as a load failure with the message "no
                            // ads", so the code below may take element 0.
                            if (ads == null || ads.size() == 0) {
                                reportError(new NFError("no ads"));
                                return;
                            }

                            // Stays empty if the reflective lookup below fails at any step; the
                            // exception is swallowed and the load still succeeds.
                            String packageName = "";
                            try {
                                Object obj = ads.get(0);
                                // Looks up getMediaExtraInfo on the named SDK class and invokes it
                                // on the first ad; the package name is taken only if the returned
                                // map has the "ad_package_name" key.
                                Class clz = Class.forName("com.bytedance.sdk.openadsdk.core.bannerexpress.b");
                                Method method = clz.getMethod("getMediaExtraInfo");
                                method.setAccessible(true);
                                Map<String, Object> map = (Map) method.invoke(obj);
                                if (map != null && map.containsKey("ad_package_name")) {
                                    packageName = (String) map.get("ad_package_name");
                                }
                            } catch (Exception e) {

                            }

                            // Only the first ad is kept, which matches setAdCount(1) in the
                            // request.
                            result = new AdResult(NFAdType.NF_TT_NATIVE_BANNER, ads.get(0));
                            result.setTag(packageName);
                            result.label = getPlacementId();

                            // Posted rather than run inline, so the success handling runs in a
                            // later executor turn, after result, tag and label are all set.
                            AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(BannerExpressAd.this));
                        }
                    });

                }
            });
            return true;
        } catch (Exception e) {
            // Any exception while creating the loader, building the slot or submitting the request
            // makes fetch return false.
            return false;
        }
    }

    @Override
    public View getView() {
        return null;
    }
}
