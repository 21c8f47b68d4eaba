/*
 * Routes a play tap by permission state: with every required permission it preloads an
 * interstitial for a fixed placement and opens ResultsActivity for the item's id with true,
 * otherwise it opens PermissionsActivity with that id.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import app.ad.api.InterstitialCacheManager;

import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import permission.request.util.PermissionUtils;

public class BlindPlayClickListener implements View.OnClickListener {
    public final BlindAdapter adapterHolder;
    public final int position;

    public BlindPlayClickListener(BlindAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.hasAllPermissions(adapterHolder.context)) {
            // Throws ClassCastException unless the adapter's context is an Activity; the preload
            // call comes before the results screen starts.
            InterstitialCacheManager.getInstance().preloadInterstitial((Activity) adapterHolder.context, "intsresuuljtha", false);
            ResultsActivity.start(adapterHolder.context, adapterHolder.items.get(position).id,true);
        } else {
            PermissionsActivity.launchWithId(adapterHolder.context, adapterHolder.items.get(position).id);
        }
    }
}
