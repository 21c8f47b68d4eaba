/*
 * Runs a waterfall over the configured ad items. loadAds reads the item list from the config
 * provider once. loadNextAd then picks the next item, builds the adapter AdTask for its ad type,
 * and lets that task either take a cached result or fetch. Tasks report back through onTaskLoaded
 * or onTaskFailed, which clear the loading flag: a failure moves on to the next item, and a
 * success hands the task to the subclass's renderAd. The show listener only hears events while the
 * loader is not destroyed, but AdManager's action listener also gets show, click and close events
 * after that.
 */
package ad.loader.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.task.AppExecutor;

import app.ad.manager.AdCache;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdLoadConfigProvider;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the configured ad items one after another until one of them succeeds.
 */
public abstract class AdLoader {

    /**
     * Host view that subclasses render into; only the second constructor sets it, so the
     * no-argument constructor leaves it null.
     */
    public FrameLayout container;

    /**
     * Must be set before loadAds or loadNextAd, which read both the item list and the cached ad id
     * from it.
     */
    public NFAdLoadConfigProvider configProvider;
    public NFAdShowListener showListener;
    public NFAdLoadListener loadListener;

    /**
     * Key passed with every action-listener event and returned by AdTask.getPlacementId.
     */
    public String adCode;
    public String tag = "";

    /**
     * Set before the list is read, so getLoadAdConfig is asked only once, even if it returns null,
     * and later loadAds calls reuse adItems.
     */
    public boolean configLoaded;
    /**
     * Once true, loadAds and loadNextAd return at once and show and load listener callbacks are
     * dropped.
     */
    public boolean destroyed;
    /**
     * True while one item is being fetched, which keeps a second load from starting; cleared by
     * onTaskLoaded, onTaskFailed or the skip runnable.
     */
    public boolean loading;

    /**
     * Index of the item last tried; -1 means none yet, because loadNextAd increments it before
     * use, so the first pick is index 0.
     */
    public int adIndex = -1;
    /**
     * Lets only the first loadNextAd call prefer the ad type of a cached result.
     */
    public boolean firstLoadPending = true;

    /**
     * Tasks that started loading, either from the cache or by fetch; unsupported or refused items
     * are not added.
     */
    public List<AdTask> tasks = new ArrayList<>();
    public List<NFAdItem> adItems = new ArrayList<>();

    public AdLoader() {
    }

    public AdLoader(FrameLayout container) {
        this.container = container;
    }

    public Activity getActivity() {
        return configProvider.getAdShowActivityContext();
    }

    /**
     * Works on the index modulo the list size, e.g. 3 items with adIndex 2 or 5 both give true.
     * onTaskFailed calls it after a task was built from adItems, so the list is non-empty there.
     */
    public boolean isLastAd() {
        return adIndex % adItems.size() == adItems.size() - 1;
    }

    /**
     * The show listener is skipped once destroyed, but the action listener still gets the close
     * with adCode.
     */
    public void notifyAdClose(int adType) {
        if (showListener != null && !destroyed) {
            showListener.onAdClose();
        }
        if (AdManager.getInstance().actionListener != null) {
            AdManager.getInstance().actionListener.onAdClose(adCode, adType);
        }
    }

    /**
     * Reward events go only to the show listener; the action listener has no reward callback here.
     */
    public void notifyAdReward(int adType) {
        if (showListener != null && !destroyed) {
            showListener.onAdReward(adType);
        }
    }

    public void notifyAdClick(int adType) {
        if (showListener != null && !destroyed) {
            showListener.onAdClick(adType);
        }
        if (AdManager.getInstance().actionListener != null) {
            AdManager.getInstance().actionListener.onAdClick(adCode, adType);
        }
    }

    public void notifyAdShow(int adType, View adView, boolean hasTag) {
        if (showListener != null && !destroyed) {
            showListener.onAdShow(adType, adView, hasTag);
        }
        if (AdManager.getInstance().actionListener != null) {
            AdManager.getInstance().actionListener.onAdShow(adCode, adType);
        }
    }

    /**
     * Chooses the item to try, creates its task and starts it. Every outcome either leaves loading
     * true until the task reports back, or posts a retry or an error.
     */
    public final void loadNextAd() {
        if (destroyed || loading)
            return;
        // A client block is reported as a last-ad error, posted through AppExecutor rather than
        // called directly.
        if (AdManager.getInstance().actionListener != null && AdManager.getInstance().actionListener.shouldBlockAdLoad(adCode)) {
            AppExecutor.postToMainDelayed(0, new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null && !destroyed) {
                        loadListener.onErrorLoad(-1, true, new NFError("client blocked ad load"));
                    }
                }
            });
            // loading is never set on this path, so a later call can try again.
            return;
        }
        NFAdItem selected = null;
        if (firstLoadPending) {
            // Cleared before the cache lookup, so the cached-type preference is used at most once
            // per loader.
            firstLoadPending = false;
            // Prefer the ad type of a still cached result for this placement
            AdCache cache = AdCache.getInstance();
            int cachedAdId = configProvider.getCachedAdId();
            // Expired entries are purged first, so a stale result cannot pick the starting item.
            cache.removeExpired();
            int adType;
            if (!cache.entries.containsKey(cachedAdId)) {
                adType = -1;
            } else {
                adType = cache.entries.get(cachedAdId).cachedResult.adType;
            }
            if (adType != -1) {
                for (int i = 0; i < adItems.size(); ++i) {
                    if (adItems.get(i).adType == adType) {
                        // Jumps straight to the matching item, e.g. a cached type matching index 2
                        // sets adIndex to 2, so a later failure continues at 3 and indexes 0 and 1
                        // are never tried.
                        adIndex = i;
                        selected = adItems.get(i);
                        break;
                    }
                }
            }
        }
        if (selected == null) {
            // With no cached match the waterfall advances, e.g. from -1 to 0; past the end
            // selected stays null.
            ++adIndex;
            if (adIndex < adItems.size()) {
                selected = adItems.get(adIndex);
            }
        }
        if (selected != null) {
            // Set before the task starts, so calls made while it is loading return early.
            loading = true;
            AdTask task = null;
            // Ad types without an adapter leave task null and are handled below like a refused
            // fetch.
            switch (selected.adType) {
                case NFAdType.NF_TT_SPLASH:
                    task = new ad.adapter.SplashAd(selected, this);
                    break;
                case NFAdType.NF_TT_VERTICAL_FULL_VIDEO:
                    task = new ad.adapter.FullScreenVideoAd(selected, this);
                    break;
                case NFAdType.NF_TT_HORIZONTAL_FULL_VIDEO:
                    task = new ad.adapter.HorizontalFullScreenVideoAd(selected, this);
                    break;
                case NFAdType.NF_TT_NATIVE_BANNER:
                    task = new ad.adapter.BannerExpressAd(selected, this);
                    break;
                case NFAdType.NF_TT_VERTICAL_REWARD:
                    task = new ad.adapter.RewardVideoAd(selected, this);
                    break;
                case NFAdType.NF_TT_HORIZONTAL_REWARD:
                    task = new ad.adapter.HorizontalRewardVideoAd(selected, this);
                    break;
                case NFAdType.NF_TX_SPLASH:
                    task = new ad.adapter.SplashAdHandler(selected, this);
                    break;
                case NFAdType.NF_TX_NATIVE:
                    task = new ad.adapter.NativeExpressAd(selected, this);
                    break;
                case NFAdType.NF_TX_INTERSTITIAL:
                    task = new ad.adapter.UnifiedInterstitialAd(selected, this);
                    break;
                case NFAdType.NF_TX_BANNER:
                    task = new ad.adapter.UnifiedBannerAd(selected, this);
                    break;
                case NFAdType.NF_TX_REWARD:
                    task = new ad.adapter.RewardVideoAdHandler(selected, this);
                    break;
                default:
                    break;
            }
            boolean workflow = false;
            if (task != null) {
                // A cached result of the same type is used first; fetch runs only when there is
                // none.
                if (!task.tryLoadFromCache()) {
                    workflow = task.fetch();
                } else {
                    workflow = true;
                }
                if (workflow) {
                    tasks.add(task);
                }
            }
            // An unsupported or refused item is skipped without any error to the load listener.
            // The retry is queued through AppExecutor rather than recursing inline, and loading
            // stays true until it runs.
            if (!workflow) {
                AppExecutor.postToMainDelayed(0, new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadNextAd();
                    }
                });
            }
        } else {
            // No item left: the listener gets type -1 with the last flag set. adIndex stays past
            // the end until loadAds(true) resets it.
            AppExecutor.postToMainDelayed(0, new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null && !destroyed) {
                        loadListener.onErrorLoad(-1, true, new NFError("nothing to load"));
                    }
                }
            });
        }
    }

    /**
     * reset true restarts the waterfall at the first item; false continues after the item last
     * tried. A null config list leaves adItems empty, which ends in the "nothing to load" error.
     */
    public void loadAds(boolean reset) {
        if (destroyed || loading)
            return;
        if (!configLoaded) {
            configLoaded = true;
            List<NFAdItem> temp = configProvider.getLoadAdConfig();
            if (temp != null) {
                adItems.addAll(temp);
            }
        }
        if (reset) {
            adIndex = -1;
        }
        loadNextAd();
    }

    /**
     * The listener sees every item's failure, with isLastAd marking the last item. After the last
     * item fails, loadNextAd finds nothing and posts a second error, "nothing to load", with type
     * -1.
     */
    public void onTaskFailed(final AdTask task, final NFError error) {
        if (loadListener != null && !destroyed) {
            loadListener.onErrorLoad(task.adItem.adType, isLastAd(), error);
        }
        loading = false;
        loadNextAd();
    }

    /**
     * The listener hears of success before renderAd runs. loading is cleared first, so loadAds can
     * start another load later.
     */
    public void onTaskLoaded(final AdTask task) {
        if (loadListener != null && !destroyed) {
            loadListener.onSuccessLoad(task.adItem.adType);
        }
        loading = false;
        renderAd(task);
    }

    /**
     * Subclass hook that shows a loaded task; the task's result is already set by onLoaded.
     */
    public abstract void renderAd(AdTask task);
}
