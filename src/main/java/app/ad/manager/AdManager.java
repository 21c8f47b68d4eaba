/*
 * Tracks ad loads in three maps keyed by the loader's hashCode. These hold loads still pending,
 * loaded interstitial or reward loaders waiting for a show listener, and the AdResult of each
 * loaded ad. ManagedAdLoader updates the maps as its tasks load or fail, and it ignores every
 * event once destroyed. bindShowListener lets a caller attach a show listener after loading has
 * finished.
 */
package app.ad.manager;

import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdManager {
    public static AdManager instance;
    public Map<Integer, ManagedAdLoader> pendingLoads = new HashMap<>();
    /**
     * Only interstitial and reward loaders are placed here, so bindShowListener has no effect for
     * other ad types.
     */
    public Map<Integer, ManagedAdLoader> showListeners = new HashMap<>();
    public Map<Integer, AdResult> adWrappers = new HashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The entry is removed as the listener is attached, so each load can be bound once. If the id
     * is absent, the listener is dropped without notice.
     */
    public void bindShowListener(int id, NFAdShowListener listener) {
        if (showListeners.containsKey(id)) {
            ManagedAdLoader loader = showListeners.remove(id);
            loader.showListener = listener;
        }
    }

    public static void removePendingLoad(AdManager adManager, ManagedAdLoader loader) {
        // Keys are the loader's hashCode, matching the keys written in onTaskLoaded.
        if (adManager.pendingLoads.containsKey(loader.hashCode())) {
            adManager.pendingLoads.remove(loader.hashCode());
        }
    }

    public class ManagedAdLoader extends AdLoader {

        @Override
        public void onTaskFailed(AdTask adTask, NFError nfError) {
            if (destroyed) {
                return;
            }
            super.onTaskFailed(adTask, nfError);
            // The pending entry is cleared only when the failed task was the last one left to try;
            // earlier failures keep the load pending.
            if (isLastAd()) {
               removePendingLoad(AdManager.this, this);
            }
        }

        @Override
        public void notifyAdReward(int adType) {
            if (destroyed) return;
            if (showListener != null && !destroyed) {
                showListener.onAdReward(adType);
            }
        }

        @Override
        public void notifyAdClose(int adType) {
            if (destroyed) {
                return;
            }
            super.notifyAdClose(adType);
        }


        @Override
        public void notifyAdClick(int adType) {
            if (destroyed) {
                return;
            }
            super.notifyAdClick(adType);
        }

        @Override
        public void notifyAdShow(int adType, View view, boolean dialogPadding) {
            if (destroyed) {
                return;
            }
            super.notifyAdShow(adType, view, dialogPadding);
        }

        @Override
        public void renderAd(AdTask adTask) {
        }

        @Override
        public void onTaskLoaded(AdTask adTask) {
            if (destroyed) {
                return;
            }
            // The load leaves the pending map before it is stored, so one load never sits in both
            // the pending map and the loaded maps.
            removePendingLoad(AdManager.this, this);
            int type = adTask.adItem.adType;
            if (NFAdType.NF_TX_INTERSTITIAL == type || NFAdType.NF_TX_REWARD == type) {
                showListeners.put(hashCode(), this);
            }
            AdResult result = adTask.result;
            // A task that reports loading without a result throws here, before anything is stored
            // in adWrappers or passed to super.
            Objects.requireNonNull(result);
            adWrappers.put(hashCode(), result);
            super.onTaskLoaded(adTask);
        }
    }
}
