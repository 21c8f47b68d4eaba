/*
 * Receives true when PermissionHelper finds no denial or all permissions granted.
 */
package permission.request.callback;

/**
 * 权限请求结果的boolean回调
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
