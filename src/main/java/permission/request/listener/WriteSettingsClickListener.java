package permission.request.listener;

import android.view.View;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import app.ad.api.InterstitialCacheManager;

public class WriteSettingsClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public WriteSettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings page for item 3 (write settings) and watches for the grant, then
        // preloads an interstitial ad with the same slot key.
        PermissionsActivity.startSettingsWatch(activity, 3);
        InterstitialCacheManager.getInstance().preloadInterstitial(activity,
                "intsresuuljtha", false);
    }
}
