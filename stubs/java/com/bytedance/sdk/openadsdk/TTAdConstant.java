package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the bytedance ad SDK's TTAdConstant: the video orientations.
 */
public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}
