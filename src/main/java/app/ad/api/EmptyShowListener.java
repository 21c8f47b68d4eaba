/*
 * No-op implementation of every NFAdShowListener callback, so callers can subclass it and override
 * only the events they need, such as close or reward.
 */
package app.ad.api;

import android.view.View;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public class EmptyShowListener implements NFAdShowListener {

    @Override
    public void onAdShow(int adType, View nativeAdView, boolean hasCache) {
    }

    @Override
    public void onError(int adType, NFError error) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdReward(int adType) {
    }

    @Override
    public void onAdAutoFinish() {
    }

    @Override
    public void onAdClick(int adType) {
    }

}
