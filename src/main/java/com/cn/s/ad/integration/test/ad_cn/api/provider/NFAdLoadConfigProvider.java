package com.cn.s.ad.integration.test.ad_cn.api.provider;

import android.app.Activity;

import java.util.List;

/**
 * 广告加载配置接口
 * */
public interface NFAdLoadConfigProvider {

    /**
     * 获取缓存的广告id
     * @return 广告id
     * */
    int getCachedAdId();

    /**
     * 获取广告布局
     * @param adType 广告类型
     * */
    int getNativeLayoutRes(int adType);

    /**
     * 获取展示广告所用的Activity
     * */
    Activity getAdShowActivityContext();

    /**
     * 获取广告配置
     * */
    List<NFAdItem> getLoadAdConfig();

    /**
     * 获取广告尺寸，不为空的情况下请使用{@link NFAdSize#create(int, int)}
     * */
    NFAdSize getAdSize();
}
