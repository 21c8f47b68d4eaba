package permission.request.listener;

import android.view.View;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

public class SettingsClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public SettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to PermissionsActivity; this listener keeps no state of its own.
        activity.requestPermissions();
    }
}
