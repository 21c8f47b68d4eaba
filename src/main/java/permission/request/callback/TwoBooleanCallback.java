/*
 * Receives the overall result plus whether any denial was never-ask-again.
 */
package permission.request.callback;

/**
 * 权限请求结果的boolean回调
 */
public interface TwoBooleanCallback {
    void onResult(boolean result, boolean neverAskAgain);
}
