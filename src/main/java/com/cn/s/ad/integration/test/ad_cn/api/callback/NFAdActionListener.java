package com.cn.s.ad.integration.test.ad_cn.api.callback;

/**
 * 广告行为监听器
 */
public interface NFAdActionListener {

    /**
     * 是否阻止加载广告
     *
     * @return true阻止广告加载，false进行广告加载
     */
    boolean shouldBlockAdLoad(String adKey);

    /**
     * 广告显示
     */
    void onAdShow(String adLocation, int adType);

    /**
     * 广告点击
     */
    void onAdClick(String adLocation, int adType);

    /**
     * 广告关闭
     */
    void onAdClose(String adLocation, int adType);
}
