/*
 * Source-retained annotation whose int constants name the ad formats; showInterstitial compares
 * result.adType against them. The two platform groups use separate ranges, 1 to 6 and 10 to 14,
 * with -1 for unknown.
 */
package com.cn.s.ad.integration.test.ad_cn.api.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告支持类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NFAdType {
    /**
     * 未知广告类型
     */
    int NF_UNKNOWN = -1;
    /**
     * 穿山甲广告类型
     */
    int NF_TT_SPLASH = 1;
    int NF_TT_VERTICAL_FULL_VIDEO = 2;
    int NF_TT_HORIZONTAL_FULL_VIDEO = 3;
    int NF_TT_NATIVE_BANNER = 4;
    int NF_TT_VERTICAL_REWARD = 5;
    int NF_TT_HORIZONTAL_REWARD = 6;
    /**
     * 腾讯广告类型
     */
    int NF_TX_SPLASH = 10;
    int NF_TX_NATIVE = 11;
    int NF_TX_INTERSTITIAL = 12;
    int NF_TX_BANNER = 13;
    int NF_TX_REWARD = 14;
}
