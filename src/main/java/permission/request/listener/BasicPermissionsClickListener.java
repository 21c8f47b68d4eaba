/*
 * Forwards every click to the requestPermissions method of the activity given at construction. The
 * listener makes no checks of its own.
 */
package permission.request.listener;

import android.view.View;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

public class BasicPermissionsClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public BasicPermissionsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestPermissions();
    }
}
