/*
 * Handles the set-show button on a video page. With all permissions granted, it preloads an
 * interstitial and opens the results screen with that page's show id; otherwise it opens the
 * permission screen with the same id.
 */
package app.ui.adapter;

import android.view.View;

import app.ad.api.InterstitialCacheManager;

import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import permission.request.util.PermissionUtils;

public class BlindShowOpenListener implements View.OnClickListener {
    public final BlindVideoAdapter holder;
    public final int position;

    public BlindShowOpenListener(BlindVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.hasAllPermissions(holder.activity)) {
            InterstitialCacheManager.getInstance().preloadInterstitial(holder.activity,"intsresuuljtha",false);
            // The position was captured at bind time, so it indexes items as they were when the
            // row was last bound.
            ResultsActivity.start(holder.activity, holder.items.get(position).id,true);
        } else {
            PermissionsActivity.launchWithId(holder.activity, holder.items.get(position).id);
        }
    }
}
