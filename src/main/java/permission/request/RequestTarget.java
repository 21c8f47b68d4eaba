/*
 * Holds the activity or fragment a permission round targets. PermissionHelper builds it with only
 * the activity set, and DialogConfirmListener unpacks the three fields back into
 * requestPermissions.
 */
package permission.request;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import permission.request.callback.RequestCallback;

/**
 * 请求权限的目标
 *
 * 目标可以是 Activity 或者 Fragment，如果是 Fragment 视具体使用的包不同而不同
 */
public final class RequestTarget implements RequestCallback.Target {

    /**
     * Activity/Support Fragment/Native Fragment
     */
    public final Activity activity;
    public final Fragment fragment;
    public final android.app.Fragment nativeFragment;

    public RequestTarget(Activity activity, Fragment fragment, android.app.Fragment nativeFragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.nativeFragment = nativeFragment;
    }
}
