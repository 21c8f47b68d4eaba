/*
 * Starts another request round when the rationale dialog is confirmed, using the target that was
 * passed to showRationale.
 */
package permission.request.listener;

import android.content.DialogInterface;

import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import permission.request.PermissionHelper;
import permission.request.RequestTarget;
import permission.request.callback.RequestCallback;

/**
 * 对话框点击确认按钮时重新请求权限
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final RequestCallback.Target target;
    public final PermissionsActivity activity;

    public DialogConfirmListener(PermissionsActivity activity, RequestCallback.Target target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast holds only for RequestTarget instances, such as the one PermissionHelper passes
        // to showRationale.
        RequestTarget requestTarget = (RequestTarget) target;
        // requestPermissions resets every result list and checks again which permissions are
        // missing, so permissions granted earlier are reported as granted.
        PermissionHelper.instance.requestPermissions(requestTarget.activity, requestTarget.fragment, requestTarget.nativeFragment);
    }
}
