/*
 * Sits between an ad load and the caller's listener. On success it stores the cached loader in
 * AdCache and purges expired entries before passing the success on. Failures are forwarded only
 * once no more fetching will happen.
 */
package app.ad.manager;

import ad.loader.core.CachedAdLoader;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public class LoadListenerWrapper implements NFAdLoadListener {
    public final NFAdLoadListener listener;
    public final CachedAdLoader entry;
    public final AdCache cache;

    public LoadListenerWrapper(AdCache adCache, CachedAdLoader cachedAdLoader, NFAdLoadListener nfAdLoadListener) {
        this.cache = adCache;
        this.entry = cachedAdLoader;
        this.listener = nfAdLoadListener;
    }

    @Override
    public void onStartLoad(int adType, int errorCode) {

    }

    @Override
    public void onErrorLoad(int adType, boolean noMoreFetch, NFError error) {
        // Intermediate failures, where another source may still be tried, are not forwarded. The
        // caller hears of a failure only once, as final.
        if (listener != null && noMoreFetch) {
            listener.onErrorLoad(adType,true,error);
        }
    }

    @Override
    public void onSuccessLoad(int adType) {
        this.cache.entries.put(entry.hashCode(),entry);
        // The purge runs after the insert, so the new entry is also checked and needs a non-null
        // cachedResult.
        this.cache.removeExpired();
        if (listener != null) {
            listener.onSuccessLoad(adType);
        }
    }
}
