/*
 * Runs one runtime-permission round through a shared static instance: requestPermissions splits
 * the list into held and missing permissions and asks the system only for the missing ones. The
 * system answer is forwarded to the static onRequestPermissionsResult, which sorts each denial and
 * may start one more round, either directly or after RequestCallback.showRationale. notifyResult
 * passes the lists to whichever callbacks are set and then clears instance, which ends the round.
 */
package permission.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.FragmentCompat;

import permission.request.callback.BooleanCallback;
import permission.request.callback.RequestCallback;
import permission.request.callback.ResultCallback;
import permission.request.callback.TwoBooleanCallback;

import java.util.ArrayList;

/**
 * Android 6.0 运行时权限请求辅助类
 *
 * 在 Activity 的 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 中调用
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])} 处理结果回调
 */
public class PermissionHelper {

    /**
     * Shared by the static result handler and the dialog listeners. notifyResult sets it back to
     * null.
     */
    public static PermissionHelper instance;

    /**
     * Each callback is optional. notifyResult calls every non-null one, in the order boolean,
     * result, two-boolean.
     */
    public BooleanCallback booleanCallback;
    public ResultCallback resultCallback;
    public TwoBooleanCallback twoBooleanCallback;
    /**
     * When null, a round with denials is repeated at once instead of showing a rationale.
     */
    public RequestCallback requestCallback;

    /**
     * Must be set before requestPermissions, which iterates it. notifyResult also compares its
     * size with grantedPermissions.
     */
    public ArrayList<String> permissions;
    /**
     * Recreated empty by every requestPermissions call, so each round starts from a fresh sort.
     */
    public ArrayList<String> grantedPermissions;
    /**
     * Filled with the same entries as allDeniedPermissions in onRequestPermissionsResult, and
     * reset together with it.
     */
    public ArrayList<String> deniedPermissions;
    public ArrayList<String> neverAskAgainPermissions;
    public ArrayList<String> allDeniedPermissions;

    /**
     * 请求权限码
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     * @see Fragment#onRequestPermissionsResult(int, String[], int[])
     */
    public int requestCode = 100;

    /**
     * 是否正在请求权限
     */
    public boolean requesting = false;

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 (API 23) permissions are granted at install time, so this returns true
        // without asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否有全部权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission. An empty argument list returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    /**
     * 在 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 中调用，处理权限请求结果
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        try {
            // Ignores results with another request code, and any result that arrives after
            // notifyResult has cleared instance.
            if (instance == null || requestCode != instance.requestCode) return;

            // permissions and grantResults are parallel arrays, so index i pairs each name with
            // its result.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    instance.grantedPermissions.add(permissions[i]);
                } else {
                    // With no activity no rationale check is possible, so the denial counts as
                    // never-ask-again.
                    boolean never = true;
                    if (activity != null) {
                        never = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                    }
                    if (never) {
                        // 拒绝后不再询问
                        instance.neverAskAgainPermissions.add(permissions[i]);
                    }
                    instance.deniedPermissions.add(permissions[i]);
                    instance.allDeniedPermissions.add(permissions[i]);
                }
            }
            // A second round happens only while requesting is true, and the flag is cleared first
            // so it runs at most once. Example: A held, B granted, C denied with a rationale still
            // allowed gives denied 1 and never-ask 0, so with a requestCallback set showRationale
            // runs.
            if (instance.allDeniedPermissions.size() != 0 && instance.requesting) {
                instance.requesting = false;
                // With no callback, or when every denial is never-ask-again, the request goes
                // straight back to the activity without a rationale.
                if (instance.requestCallback == null
                        || instance.neverAskAgainPermissions.size() == instance.deniedPermissions.size()) {
                    instance.requestPermissions(activity, null, null);
                } else {
                    // The target carries only the activity. The rationale handler either asks
                    // again or ends the round.
                    instance.requestCallback.showRationale(new RequestTarget(activity, null, null));
                }
            } else {
                // Either there were no denials or the second round has already been used, so the
                // current lists are reported.
                instance.notifyResult();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 请求尚未拥有的权限，目标为 Activity、原生 Fragment 或 Support Fragment 之一
     */
    public final void requestPermissions(Activity activity, Fragment fragment, android.app.Fragment nativeFragment) {
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        neverAskAgainPermissions = new ArrayList<>();
        allDeniedPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> missingList = new ArrayList<>();
            boolean has;
            for (String permission : permissions) {
                has = false;
                // The activity is checked first, then the native fragment, then the support
                // fragment. Fragments are checked through their host activity.
                if (activity != null) {
                    has = hasPermission(activity, permission);
                } else if (nativeFragment != null) {
                    has = hasPermission(nativeFragment.getActivity(), permission);
                } else if (fragment != null) {
                    has = hasPermission(fragment.getActivity(), permission);
                }
                if (!has) {
                    missingList.add(permission);
                } else {
                    grantedPermissions.add(permission);
                }
            }
            String[] missingPermissions = missingList.toArray(new String[missingList.size()]);

            // With nothing missing, no system dialog appears and no result callback follows, so
            // the result is reported directly.
            if (missingPermissions.length == 0) {
                // 拥有权限
                notifyResult();
            } else {
                // 请求权限
                if (activity != null) {
                    // The system answer for an activity comes back through
                    // onRequestPermissionsResult with this requestCode.
                    ActivityCompat.requestPermissions(activity, missingPermissions, requestCode);
                } else if (nativeFragment != null) {
                    FragmentCompat.requestPermissions(nativeFragment, missingPermissions, requestCode);
                } else if (fragment != null) {
                    fragment.requestPermissions(missingPermissions, requestCode);
                }
            }
        } else {
            // Below API 23 every requested permission counts as granted.
            grantedPermissions.addAll(permissions);
            notifyResult();
        }
    }

    /**
     * 通知结果
     */
    public final void notifyResult() {
        if (booleanCallback != null) {
            // True when nothing was denied or every requested permission was granted. Example: 3
            // requested, 2 granted and 1 denied gives false.
            booleanCallback.onResult(allDeniedPermissions.size() == 0 || grantedPermissions.size() == permissions.size());
        }
        if (resultCallback != null) {
            resultCallback.onResult(grantedPermissions, deniedPermissions, neverAskAgainPermissions, permissions);
        }
        if (twoBooleanCallback != null) {
            // The second value is true when at least one denial was never-ask-again.
            twoBooleanCallback.onResult(allDeniedPermissions.size() == 0 || grantedPermissions.size() == permissions.size(),
                    !neverAskAgainPermissions.isEmpty());
        }
        // Cleared only after all callbacks have run. From then on onRequestPermissionsResult
        // ignores incoming results.
        instance = null;
    }
}
