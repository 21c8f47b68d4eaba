/*
 * Loads full-screen ads and later shows them by an integer pid. loadInterstitial first asks the
 * action listener registered through NFGlobalSettings whether the key is blocked. If it is, the
 * method posts an error task to the main thread and returns -1. Otherwise it builds a
 * ManagedAdLoader, posts a ShowResultTask for it, records it in pendingLoads and returns its
 * hashCode as the pid. showInterstitial takes the result stored under that pid out of adWrappers
 * and, according to its adType, calls the matching SDK show method.
 */
package com.cn.s.ad.integration.test.ad_cn.api.loader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.loader.core.AdResult;
import app.ad.manager.ErrorLoadTask;
import app.ad.manager.FullScreenVideoListener;
import app.ad.manager.AdManager;
import app.ad.manager.LoadConfigProvider;
import app.ad.manager.RewardVideoListener;
import app.ad.manager.ShowResultTask;
import app.ad.task.AppExecutor;
import app.util.StringUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdActionListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.List;

/**
 * 插屏广告管理类
 * */
public class NFInterstitialManager {

    /**
     * 是否有可用缓存
     *
     * @param hashCode 根据hashCode获取缓存对象
     * @return true为有可用缓存
     * */
    public static boolean hasValidCache(int hashCode) {
        // A pid counts as cached only while its result sits in adWrappers. showInterstitial
        // removes it, so after one show this returns false for the same pid.
        return AdManager.getInstance().adWrappers.containsKey(hashCode);
    }

    /**
     * 加载插屏
     *
     * @param adConfigProvider 获取广告获取规则
     * @param listener         广告加载监听器
     * @return 本次加载的id，被拦截时返回-1，不保证加载成功
     * */
    public static int loadInterstitial(@Nullable Activity context,
                                       List<NFAdItem> adConfigProvider,
                                       NFAdLoadListener listener,
                                       String key) {
        AdManager manager = AdManager.getInstance();
        int pid;
        // The action listener comes from the ad.loader.core AdManager, the one NFGlobalSettings
        // writes to, not from the app.ad.manager instance held in manager.
        NFAdActionListener actionListener = ad.loader.core.AdManager.getInstance().actionListener;
        if (actionListener != null
                && actionListener.shouldBlockAdLoad(key)) {
            // 加载被拦截，异步通知加载失败
            if (listener != null) {
                // The failure is delivered as a separate main-thread task rather than inside this
                // call. With a null listener nothing is posted, but -1 is still returned.
                AppExecutor.postToMainDelayed(0L, new ErrorLoadTask(manager, listener));
            }
            // -1 marks a blocked load: no task is created and nothing is added to pendingLoads.
            pid = -1;
        } else {
            AdManager.ManagedAdLoader task = manager.new ManagedAdLoader();
            // tag is only overwritten when resolve gives a non-null value; otherwise the
            // task keeps its own default.
            String configKey = StringUtils.resolve("", key);
            if (configKey != null) {
                task.tag = configKey;
            }
            task.adCode = key;
            task.loadListener = listener;
            // The config list and the possibly null Activity are wrapped in a LoadConfigProvider
            // bound to the same manager.
            task.configProvider = new LoadConfigProvider(manager, adConfigProvider, context);
            // The zero-delay post still runs as a later main-thread message, so when this method
            // itself runs on the main thread, the task is already registered in pendingLoads below
            // before the posted task runs.
            AppExecutor.postToMainDelayed(0L, new ShowResultTask(manager, task));
            // The pid is the task's hashCode, the same value used as its key in pendingLoads and
            // later in the cache.
            manager.pendingLoads.put(task.hashCode(), task);
            pid = task.hashCode();
        }
        return pid;
    }

    /**
     * 显示插屏
     *
     * @param context         插屏显示Activity
     * @param showListener    广告显示监听器
     * @param interstitialPid 通过{@link #loadInterstitial(Activity, List, NFAdLoadListener, String)}创建的Pid
     * 显示时会从缓存中移除对应的广告对象
     * */
    public static void showInterstitial(@NonNull Activity context,
                                        int interstitialPid,
                                        NFAdShowListener showListener) {
        // Using remove rather than get makes each pid showable once. A second call with the same
        // pid, or a pid that was never cached, finds null and returns without calling the show
        // listener.
        AdResult result = AdManager.getInstance().adWrappers.remove(Integer.valueOf(interstitialPid));
        if (result == null) {
            return;
        }
        // Any other adType, such as NF_TT_NATIVE_BANNER or NF_UNKNOWN, matches no branch. Because
        // the result has already been removed, it is dropped with no show and no callback.
        int adType = result.adType;
        // Both full-video orientations share one path: cast to TTFullScreenVideoAd, attach a
        // listener carrying the show listener and the result, then show. A failed cast or an SDK
        // exception becomes an NFError passed to onError with the stored adType.
        if (adType == NFAdType.NF_TT_VERTICAL_FULL_VIDEO || adType == NFAdType.NF_TT_HORIZONTAL_FULL_VIDEO) {
            try {
                TTFullScreenVideoAd ad = (TTFullScreenVideoAd) result.ad;
                // The interaction listener is attached before the show call so that callbacks
                // raised while showing already have somewhere to go.
                ad.setFullScreenVideoAdInteractionListener(new FullScreenVideoListener(showListener, result));
                ad.showFullScreenVideoAd(context);
            } catch (Exception e) {
                // The exception's message becomes the error text; it can be null for exceptions
                // created without a message.
                NFError error = new NFError(e.getLocalizedMessage());
                if (showListener != null) {
                    showListener.onError(result.adType, error);
                }
            }
        } else if (adType == NFAdType.NF_TT_VERTICAL_REWARD || adType == NFAdType.NF_TT_HORIZONTAL_REWARD) {
            // Both reward orientations follow the same pattern, using RewardVideoListener and
            // showRewardVideoAd.
            try {
                ((TTRewardVideoAd) result.ad).setRewardAdInteractionListener(new RewardVideoListener(showListener, result));
                ((TTRewardVideoAd) result.ad).showRewardVideoAd(context);
            } catch (Exception e) {
                NFError error = new NFError(e.getLocalizedMessage());
                if (showListener != null) {
                    showListener.onError(result.adType, error);
                }
            }
        } else if (adType == NFAdType.NF_TX_INTERSTITIAL) {
            try {
                // These ad objects get no listener directly; instead the show listener is
                // registered with the manager under the pid before the show call.
                AdManager.getInstance().bindShowListener(interstitialPid, showListener);
                ((UnifiedInterstitialAD) result.ad).showFullScreenAD(context);
            } catch (Exception e) {
                NFError error = new NFError(e.getLocalizedMessage());
                if (showListener != null) {
                    showListener.onError(result.adType, error);
                }
            }
        } else if (adType == NFAdType.NF_TX_REWARD) {
            try {
                AdManager.getInstance().bindShowListener(interstitialPid, showListener);
                ((RewardVideoAD) result.ad).showAD(context);
            } catch (Exception e) {
                NFError error = new NFError(e.getLocalizedMessage());
                if (showListener != null) {
                    showListener.onError(result.adType, error);
                }
            }
        }
    }

}
