package app.schedule;

import android.content.Context;

/**
 * Whether a scene may be shown as a window over other apps (JunkCleanScreen), which needs overlay
 * access.
 */
public class PermissionChecker2 {

    public static boolean checkPermission(Context context) {
        return PermissionChecker.canDrawOverlays(context);
    }
}
