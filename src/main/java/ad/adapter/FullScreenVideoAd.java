/*
 * Requests a full-screen video through TTAdSdk and turns the loaded ad into an AdResult whose type
 * depends on the orientation field. fetch submits the request with the application context from
 * AdManager and returns true at once. Success and error arrive in FullScreenVideoAdListener
 * callbacks, which post to AppExecutor with zero delay. On success the package name is read by
 * reflection into the result's tag, result and label are set, and an AdSuccessRunnable is posted.
 * Subclasses change orientation in their constructor, which runs before fetch reads the field to
 * build the slot.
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
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAd extends AdTask {

    /**
     * Read both when the AdSlot is built and when the result type is chosen; defaults to vertical.
     */
    public int orientation = TTAdConstant.VERTICAL;

    public FullScreenVideoAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    @Override
    public boolean tryLoadFromCache() {
        return false;
    }

    @Override
    public View getView() {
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
                    .setCodeId(adItem.adKey)//广告位id
                    .setSupportDeepLink(true)
                    .setOrientation(orientation)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
            //请求广告
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, final String message) {
                    // Errors go through AppExecutor with zero delay, so reportError runs there and
                    // not inside the SDK callback.
                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            NFError error = new NFError(message);
                            reportError(error);
                        }
                    });

                }

                @Override
                public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {

                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            String packageName = "";
                            try {
                                // Invokes getMediaExtraInfo on the loaded ad through the named SDK
                                // class. If the class, the method or the call fails, or if the map
                                // lacks "ad_package_name", packageName stays empty.
                                Class clz = Class.forName("com.bytedance.sdk.openadsdk.component.reward.i");
                                Method method = clz.getMethod("getMediaExtraInfo");
                                method.setAccessible(true);
                                Map<String, Object> map = (Map) method.invoke(ad);
                                if (map != null && map.containsKey("ad_package_name")) {
                                    packageName = (String) map.get("ad_package_name");
                                }
                            } catch (Exception e) {

                            }

                            //init ad object
                            result = new AdResult(TTAdConstant.VERTICAL == orientation ? NFAdType.NF_TT_VERTICAL_FULL_VIDEO : NFAdType.NF_TT_HORIZONTAL_FULL_VIDEO, ad);
                            // The type passed just above depends on orientation: VERTICAL
                            // gives the vertical type, any other value the horizontal one.
                            result.setTag(packageName);
                            result.label = getPlacementId();
                            AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(FullScreenVideoAd.this));
                        }
                    });

                }

                // The cache-complete callback is ignored; success is reported as soon as the ad
                // object loads.
                @Override
                public void onFullScreenVideoCached() {

                }
            });
            return true;
        } catch (Exception e) {
            // Any exception during setup makes fetch return false.
            return false;
        }
    }
}
