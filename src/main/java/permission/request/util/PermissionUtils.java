/*
 * Groups checks of the app's required access. hasCorePermissions needs overlay, notification
 * access and write settings. hasAllPermissions needs overlay, write settings and every entry in
 * CORE_PERMISSIONS, but not notification access.
 */
package permission.request.util;

import android.Manifest;
import android.content.Context;

import app.schedule.PermissionChecker;
import permission.request.PermissionHelper;

public class PermissionUtils {

    /**
     * 核心权限项
     */
    public static String[] CORE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
    };

    /**
     * 是否已开启悬浮窗、通知及修改系统设置权限
     */
    public static boolean hasCorePermissions(Context context) {
        return PermissionChecker.hasFloatWindowPermission(context)
                && PermissionChecker.hasNotificationPermission(context)
                && PermissionChecker.hasWriteSettingsPermission(context);
    }

    /**
     * 是否已开启悬浮窗、修改系统设置权限及核心权限项
     */
    public static boolean hasAllPermissions(Context context) {
        // The runtime part goes through PermissionHelper.hasPermissions, so below API 23 it is
        // true, and an empty array also passes.
        return PermissionChecker.hasFloatWindowPermission(context)
                && PermissionChecker.hasWriteSettingsPermission(context)
                && PermissionHelper.hasPermissions(context, CORE_PERMISSIONS);
    }
}
