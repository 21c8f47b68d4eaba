/*
 * Shows and tears down the lock-screen native ad for LockScreenAdManager, keeping the live holder
 * in the manager's nativeAdHolder field. attach builds a holder and loads it, refresh reloads
 * through the holder's throttle, and release destroys it.
 */
package app.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ads.control.AdDisplay;
import app.cache.PreferenceStore;

public class AdViewPresenter implements AdDisplay {
    public final LockScreenAdManager owner;
    public AdViewPresenter(LockScreenAdManager manager) {
        owner = manager;
    }

    @Override
    public void attach(final Activity activity, LinearLayout container) {
        owner.nativeAdHolder = owner.new NativeAdHolder(activity,container);
        // Passing the negated countdown flag makes the holder skip loading while the screen is off
        // only when countdown is disabled.
        owner.nativeAdHolder.loadAd(!owner.config.isCountdownEnabled());
    }

    @Override
    public void refresh() {
        if(null != owner.nativeAdHolder){
            owner.nativeAdHolder.loadAd(!owner.config.isCountdownEnabled());
        }
    }

    @Override
    public void release() {
        LockScreenAdManager.NativeAdHolder holder = owner.nativeAdHolder;
        if(null != holder){
            // isDestroy makes the destroy run once; afterwards loadAd on this holder returns at
            // once.
            if (!holder.isDestroy) {
                holder.isDestroy = true;
                holder.nativeAdView.destroy();
                holder.nativeAdView = null;
                holder.container = null;
                holder.adShowListener = null;
                holder.activity = null;
            }
            owner.nativeAdHolder = null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(visible){
            // Records the show time that LockScreenAdManager.callEvent compares against its hour
            // interval.
            PreferenceStore.getInstance().putLong("siwjj82jdand27kad_loskijda_siajbel",System.currentTimeMillis());
        }
    }
}
