/*
 * Receives, from notifyResult, the granted, denied and never-ask-again lists, and last the full
 * requested list.
 */
package permission.request.callback;

import java.util.ArrayList;

/**
 * 权限请求结果回调接口
 */
public interface ResultCallback {
    void onResult(ArrayList<String> grantedPermissions, ArrayList<String> deniedPermissions, ArrayList<String> neverAskAgainPermissions,
           ArrayList<String> allPermissions);
}
