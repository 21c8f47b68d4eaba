package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk): hands out
 * the one ad manager. No network; see TTAdNative for how loads answer.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
