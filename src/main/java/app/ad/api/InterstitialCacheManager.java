/*
 * Keeps one preloaded interstitial per key by storing the load id returned by
 * NFInterstitialManager.loadInterstitial. preloadInterstitial starts a load only when the key has
 * no id yet, hasCachedAd checks whether that id still has a valid cache without removing it, and
 * takeCachedAdId hands the id out once and forgets it.
 */
package app.ad.api;

import android.app.Activity;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.util.HashMap;

public class InterstitialCacheManager {

    public static InterstitialCacheManager instance;
    public HashMap<String, Integer> cachedIds = new HashMap<String, Integer>();

    public static InterstitialCacheManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialCacheManager.class) {
                if (instance == null) {
                    instance = new InterstitialCacheManager();
                }
            }
        }
        return instance;
    }

    public int takeCachedAdId(String key) {
        // Returns -1 when no id is stored or its cache is not valid; in the second case the id
        // stays in the map.
        if (!this.cachedIds.containsKey(key) || !NFInterstitialManager.hasValidCache(this.cachedIds.get(key).intValue())) {
            return -1;
        }
        return this.cachedIds.remove(key).intValue();
    }

    public boolean hasCachedAd(String key) {
        return this.cachedIds.containsKey(key) && NFInterstitialManager.hasValidCache(this.cachedIds.get(key).intValue());
    }

    public void preloadInterstitial(Activity activity, final String key, boolean useDefaults) {
        // The id is stored as soon as loading starts, so a second call for the same key before
        // completion starts no new load.
        if (!this.cachedIds.containsKey(key)) {
            this.cachedIds.put(key, Integer.valueOf(NFInterstitialManager.loadInterstitial(activity, AdSlotConfig.getInstance().getAdsWithFallback(key, useDefaults), new NFAdLoadListener() {
                @Override
                public void onStartLoad(int pid, int adType) {
                }

                @Override
                public void onSuccessLoad(int pid) {
                }

                @Override
                public void onErrorLoad(int pid, boolean hasCache, NFError error) {
                    // Removing the key on a failed load lets the next preloadInterstitial call try
                    // again.
                    if (InterstitialCacheManager.this.cachedIds.containsKey(key)) {
                        InterstitialCacheManager.this.cachedIds.remove(key);
                    }
                }
            }, key)));
        }
    }
}
