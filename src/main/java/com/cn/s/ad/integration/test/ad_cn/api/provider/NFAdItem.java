/*
 * Pairs an adType value from NFAdType with a platform ad key; it can be built through either
 * constructor or through create, and both fields stay public and mutable.
 */
package com.cn.s.ad.integration.test.ad_cn.api.provider;

/**
 * 接口广告对象
 */
public class NFAdItem {

    public int adType;
    public String adKey;

    public NFAdItem(int adType, String adKey) {
        this.adType = adType;
        this.adKey = adKey;
    }

    public static NFAdItem create(int adType, String adKey) {
        return new NFAdItem(adType, adKey);
    }

    public NFAdItem() {}

    /**
     * 获取广告描述信息
     * */
    public static String getTypeDesc(int adType) {
        return "";
    }
}
