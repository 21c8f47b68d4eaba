/*
 * Base class for one ad request within an AdLoader waterfall. A subclass starts the request in
 * fetch and supplies the shown view from getView, then calls onLoaded or reportError. Those calls,
 * like the show, close and click reports, post a runnable that reaches the loader only while the
 * task is not cancelled and still has a loader. tryLoadFromCache lets a task reuse a matching
 * AdCache result instead of fetching. cancel detaches the task, so callbacks already queued or
 * arriving later are dropped.
 */
package ad.loader.core;

import android.view.View;

import app.ad.task.AppExecutor;

import app.ad.manager.AdCache;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public abstract class AdTask {

    /**
     * Set by onLoaded; reportShow reads its hasTag, so a show must only be reported after a load.
     */
    public AdResult result;
    public boolean cancelled;
    public NFAdItem adItem;
    public AdLoader loader;

    public AdTask(NFAdItem adItem, AdLoader loader) {
        this.adItem = adItem;
        this.loader = loader;
    }

    public abstract View getView();

    /**
     * The posted failure reaches onTaskFailed, which reports it and moves the waterfall to the
     * next item.
     */
    public void reportError(final NFError error) {
        AppExecutor.postToMainDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (AdTask.this.loader != null && !AdTask.this.cancelled) {
                    AdTask.this.loader.onTaskFailed(AdTask.this, error);
                }
            }
        });
    }

    public void reportShow() {
        AppExecutor.postToMainDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (AdTask.this.loader != null && !AdTask.this.cancelled) {
                    AdTask.this.loader.notifyAdShow(
                            AdTask.this.adItem.adType,
                            AdTask.this.getView(),
                            AdTask.this.result.hasTag);
                }
            }
        });
    }

    public void reportClose() {
        AppExecutor.postToMainDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (AdTask.this.loader != null && !AdTask.this.cancelled) {
                    AdTask.this.loader.notifyAdClose(AdTask.this.adItem.adType);
                }
            }
        });
    }

    public void reportClick() {
        AppExecutor.postToMainDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (AdTask.this.loader != null && !AdTask.this.cancelled) {
                    AdTask.this.loader.notifyAdClick(AdTask.this.adItem.adType);
                }
            }
        });
    }

    /**
     * Returns true when the request started. false makes the loader skip this item with no error
     * reported.
     */
    public abstract boolean fetch();

    public void onLoaded(AdResult result) {
        // Stored before posting, so onTaskLoaded and renderAd find the result on the task.
        this.result = result;
        AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(this));
    }

    /**
     * The entry for the cached id is removed whether or not its type matches. For example, a
     * cached banner result met by a splash task is dropped and false is returned, so the task
     * fetches. On a match, the cached loader takes this loader's show listener and the result goes
     * through onLoaded as if just fetched.
     */
    public boolean tryLoadFromCache() {
        if (loader != null) {
            int id = loader.configProvider.getCachedAdId();
            AdCache cache = AdCache.getInstance();
            cache.removeExpired();
            CachedAdLoader cached = cache.entries.remove(id);
            if (cached != null) {
                if (cached.cachedResult.adType == adItem.adType) {
                    cached.showListener = loader.showListener;
                    onLoaded(cached.cachedResult);
                    return true;
                }
            }
        }
        return false;
    }

    public String getPlacementId() {
        // Falls back to "default" once the task is detached from its loader.
        return loader != null ? loader.adCode : "default";
    }

    /**
     * Clearing loader together with the flag makes every pending runnable's check fail.
     */
    public void cancel() {
        cancelled = true;
        loader = null;
    }
}
