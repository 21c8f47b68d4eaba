/*
 * Holds loaded ad loaders in a process-wide map keyed by the loader's hashCode.
 * LoadListenerWrapper inserts an entry when a load succeeds and then calls removeExpired. That
 * call drops every entry whose cached result is older than ten minutes.
 */
package app.ad.manager;

import ad.loader.core.CachedAdLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdCache {
    public static AdCache instance;
    public Map<Integer, CachedAdLoader> entries = new HashMap<>();

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    // drops entries cached more than ten minutes ago
    public final void removeExpired() {
        // Every entry must carry a non-null cachedResult, because its createdAt is read
        // unconditionally.
        Iterator<CachedAdLoader> iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            CachedAdLoader next = iterator.next();
            long cachedAt = next.cachedResult.createdAt;
            // The limit is 10 * 60 * 1000 = 600000 ms. An entry created at time t is kept at t +
            // 600000 and removed from t + 600001 onward.
            if (System.currentTimeMillis() - cachedAt > 10 * 60 * 1000L) {
                iterator.remove();
            }
        }
    }
}
