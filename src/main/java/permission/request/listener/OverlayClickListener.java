package permission.request.listener;

import android.view.View;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import app.ad.api.InterstitialCacheManager;

public class OverlayClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public OverlayClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings page for item 1 (overlay) and watches for the grant, then preloads an
        // interstitial ad so it's ready afterwards.
        PermissionsActivity.startSettingsWatch(activity, 1);
        InterstitialCacheManager.getInstance().preloadInterstitial(activity,
                "intsresuuljtha", false);
    }
}
