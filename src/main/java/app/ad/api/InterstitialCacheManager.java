package app.ad.api;

import android.app.Activity;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.util.HashMap;

public class InterstitialCacheManager {

    public static InterstitialCacheManager instance;
    /**
     * Maps a slot key to the id returned by NFInterstitialManager.loadInterstitial.
     */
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

    /**
     * Hands out the id and forgets it only if the cache is still valid. Otherwise returns -1 and
     * keeps the entry, so preloadInterstitial will not start another load for that key.
     */
    public int takeCachedAdId(String str) {
        if (!this.cachedIds.containsKey(str) || !NFInterstitialManager.hasValidCache(this.cachedIds.get(str).intValue())) {
            return -1;
        }
        return this.cachedIds.remove(str).intValue();
    }

    /**
     * Same check as takeCachedAdId, but leaves the entry in place.
     */
    public boolean hasCachedAd(String str) {
        return this.cachedIds.containsKey(str) && NFInterstitialManager.hasValidCache(this.cachedIds.get(str).intValue());
    }

    public void preloadInterstitial(Activity activity, final String str, boolean z) {
        // At most one load per key. On a load error the entry is dropped so the next call can
        // retry.
        if (!this.cachedIds.containsKey(str)) {
            this.cachedIds.put(str, Integer.valueOf(NFInterstitialManager.loadInterstitial(activity, AdSlotConfig.getInstance().getAdsWithFallback(str, z), new NFAdLoadListener() {
                @Override
                public void onStartLoad(int i, int i2) {
                }

                @Override
                public void onSuccessLoad(int i) {
                }

                @Override
                public void onErrorLoad(int i, boolean z, NFError nFError) {
                    if (InterstitialCacheManager.this.cachedIds.containsKey(str)) {
                        InterstitialCacheManager.this.cachedIds.remove(str);
                    }
                }
            }, str)));
        }
    }
}
