/*
 * Handles a click by letting the activity continue its setup. It then preloads an interstitial ad
 * under the same slot key that the other settings click listeners use.
 */
package permission.request.listener;

import android.view.View;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import app.ad.api.InterstitialCacheManager;

public class OneClickSetupListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public OneClickSetupListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.continueSetup();
        InterstitialCacheManager.getInstance().preloadInterstitial(activity,
                "intsresuuljtha", false);
    }
}
