/*
 * Requests a reward video through TTAdSdk, using a fixed reward name, amount, user id and media
 * extra, plus the orientation held in a field. fetch submits the request with AdManager's context
 * and returns true once it has been submitted. onError and onRewardVideoAdLoad each post to
 * AppExecutor with zero delay: the first calls reportError, and the second fills in result and
 * posts an AdSuccessRunnable. When possible, the ad's package name is read by reflection into the
 * result tag. Subclasses set orientation in their constructor, before fetch reads it.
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
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 激励视频广告
 */
public class RewardVideoAd extends AdTask {
    /**
     * Only affects the requested play direction; the result type chosen below is the same for
     * every value.
     */
    public int orientation = TTAdConstant.VERTICAL;

    public RewardVideoAd(NFAdItem adItem, AdLoader adLoader) {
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
                    .setRewardName("金币") //奖励的名称,项目里写死
                    .setRewardAmount(3)  //奖励的数量,项目里写死
                    .setUserID("user123")//用户id,项目里写死
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(orientation)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
            //请求广告
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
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

                //视频资源缓存到本地的回调
                @Override
                public void onRewardVideoCached() {

                }

                //视频广告的素材加载完毕的回调
                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

                    AppExecutor.postToMainDelayed(0, new Runnable() {
                        @Override
                        public void run() {
                            String packageName = "";
                            try {
                                // Same reflective getMediaExtraInfo lookup as the other TT tasks,
                                // but on a different SDK class. Any failure leaves packageName
                                // empty and does not stop the success path.
                                Class clz = Class.forName("com.bytedance.sdk.openadsdk.component.reward.j");
                                Method method = clz.getMethod("getMediaExtraInfo");
                                method.setAccessible(true);
                                Map<String, Object> map = (Map) method.invoke(ad);
                                if (map != null && map.containsKey("ad_package_name")) {
                                    packageName = (String) map.get("ad_package_name");
                                }
                            } catch (Exception e) {

                            }

                            // The vertical reward type is used for every orientation, including in
                            // the horizontal subclass.
                            result = new AdResult<>(NFAdType.NF_TT_VERTICAL_REWARD, ad);
                            result.setTag(packageName);
                            result.label = getPlacementId();
                            // Posted again, so the success handling runs after result, tag and
                            // label are all set.
                            AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(RewardVideoAd.this));
                        }
                    });

                }
            });
            return true;
        } catch (Exception e) {
            // An exception while creating the native loader, building the slot or submitting the
            // request makes fetch return false.
            return false;
        }
    }
}
