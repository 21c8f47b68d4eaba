/*
 * Carries a failure description; showInterstitial fills it from an exception's message, which can
 * be null.
 */
package com.cn.s.ad.integration.test.ad_cn.api.provider;

/**
 * 广告错误信息
 * */
public class NFError {
    public String desc;

    public NFError(String desc) {
        this.desc = desc;
    }
}
