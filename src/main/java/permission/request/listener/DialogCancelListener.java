/*
 * Ends a permission round when a dialog button is clicked, by reporting the current result through
 * PermissionHelper's shared instance instead of asking again. The stored activity and target are
 * not read here.
 */
package permission.request.listener;

import android.content.DialogInterface;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import permission.request.PermissionHelper;
import permission.request.callback.RequestCallback;

/**
 * 对话框取消时不再请求，直接通知结果
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final RequestCallback.Target target;
    public final PermissionsActivity activity;

    public DialogCancelListener(PermissionsActivity activity, RequestCallback.Target target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the set callbacks and then clears PermissionHelper.instance, so later results are
        // ignored.
        PermissionHelper.instance.notifyResult();
    }
}
