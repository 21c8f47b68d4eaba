/*
 * Drives AdManager's single NativeAdHolder through the AdDisplay lifecycle. attach replaces the
 * holder with one built into the container and loads it, refresh reloads only while a holder
 * exists, and release tears it down and clears the manager's reference. A load skips while the
 * screen is off unless settings entry 2 allows ads.
 */
package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ads.control.AdDisplay;
import app.cache.PreferenceStore;

public class AdControllerImpl implements AdDisplay {
    public final AdManager manager;

    public AdControllerImpl(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void attach(Activity activity, LinearLayout container) {
        manager.adHolder = manager.new NativeAdHolder(activity, container);
        manager.adHolder.load(!manager.settings.isAdAllowed());
    }

    @Override
    public void refresh() {
        if (manager.adHolder == null) return;
        manager.adHolder.load(!manager.settings.isAdAllowed());
    }

    @Override
    public void release() {
        AdManager.NativeAdHolder holder = manager.adHolder;
        if (holder == null) return;
        // The destroyed flag stops a second release from destroying the view twice. Nulling the
        // fields drops the holder's hold on the activity and container.
        if (!holder.destroyed) {
            holder.destroyed = true;
            holder.adView.destroy();
            holder.adView = null;
            holder.container = null;
            holder.listener = null;
            holder.activity = null;
        }
        manager.adHolder = null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Stores the show time under the same key that AdManager's frequency check reads as
            // the last-shown time.
            PreferenceStore.getInstance().putLong("ushehudj_siajhdbdl_chajejdamm", System.currentTimeMillis());
        }
    }
}
