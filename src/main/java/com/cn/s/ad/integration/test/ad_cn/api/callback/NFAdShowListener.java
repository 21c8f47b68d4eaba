package com.cn.s.ad.integration.test.ad_cn.api.callback;

import android.view.View;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

/**
 * 广告显示监听器
 * */
public interface NFAdShowListener {

    /**
     * 广告展示
     * @param adType 广告类型
     * @param nativeAdView 原生广告视图
     * @param hasCache 是否来自缓存
     * */
    void onAdShow(int adType, View nativeAdView, boolean hasCache);

    /**
     * 广告点击
     * @param adType      广告类型
     * */
    void onAdClick(int adType);

    /**
     * 广告关闭
     * */
    void onAdClose();

    /**
     * 广告自动播放完成
     * */
    void onAdAutoFinish();

    /**
     * 激励广告返回奖励
     * */
    void onAdReward(int adType);

    /**
     * 广告展示错误
     * @param adType 广告类型
     * @param error 错误信息
     * */
    void onError(int adType, NFError error);
}
