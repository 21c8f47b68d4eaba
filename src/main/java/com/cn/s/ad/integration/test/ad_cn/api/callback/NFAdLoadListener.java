package com.cn.s.ad.integration.test.ad_cn.api.callback;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

/**
 * 广告加载监听器
 * */
public interface NFAdLoadListener {

    /**
     * 开始加载广告
     *
     * @param adType 广告相应平台的类型
     * @param pid    本次加载的id
     * */
    void onStartLoad(int pid, int adType);

    /**
     * 加载广告成功
     *
     * @param pid 加载广告的pid
     * */
    void onSuccessLoad(int pid);

    /**
     * 加载广告失败
     *
     * @param pid 加载广告的pid
     * @param hasCache 本次加载是否有广告缓存
     * @param error 失败错误信息
     * */
    void onErrorLoad(int pid, boolean hasCache, NFError error);
}
