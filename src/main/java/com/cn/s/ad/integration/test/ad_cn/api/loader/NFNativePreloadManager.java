/*
 * Starts a native ad load at once through a new CachedAdLoader, keyed by the placement key and
 * tied to no view. The caller's listener, which may be null, is wrapped in a LoadListenerWrapper
 * together with the AdCache singleton and the loader itself. The loader's hashCode is returned as
 * the load id.
 */
package com.cn.s.ad.integration.test.ad_cn.api.loader;

import androidx.annotation.Nullable;

import ad.loader.core.CachedAdLoader;
import app.ad.manager.AdCache;
import app.ad.manager.LoadListenerWrapper;
import app.util.StringUtils;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdLoadConfigProvider;

/**
 * 原生广告预加载类
 */
public class NFNativePreloadManager {

    /**
     * 预加载原生广告
     *
     * @param adConfigProvider 加载配置
     * @param listener 监听器
     * @return 本次加载的id，不保证加载成功
     * */
    public static int preloadNativeAd(String key, NFAdLoadConfigProvider adConfigProvider, @Nullable NFAdLoadListener listener) {
        AdCache cache = AdCache.getInstance();
        CachedAdLoader loader = new CachedAdLoader();
        String configKey = StringUtils.resolve("", key);
        if (configKey != null) {
            loader.tag = configKey;
        }
        loader.adCode = key;
        loader.configProvider = adConfigProvider;
        loader.loadListener = new LoadListenerWrapper(cache, loader, listener);
        // Unlike loadInterstitial, there is no action-listener check and no main-thread post; the
        // load starts inside this call.
        loader.loadAds(true);
        return loader.hashCode();
    }

}
