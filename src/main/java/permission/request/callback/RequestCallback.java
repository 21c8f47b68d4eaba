/*
 * Lets the caller show a rationale before PermissionHelper asks again.
 */
package permission.request.callback;

/**
 * 权限请求回调接口
 */
public interface RequestCallback {

    void showRationale(Target target);

    interface Target {
    }
}
