/*
 * Adapts the SDK's full-screen video callbacks to the app's show listener. Close, show and
 * bar-click events are forwarded through DeviceUtils together with the stored AdResult. Skip and
 * completion are ignored, so this ad type never reports a reward.
 */
package app.ad.manager;

import ad.loader.core.AdResult;

import app.device.DeviceUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;

public final class FullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final NFAdShowListener listener;
    public final AdResult adWrapper;

    public FullScreenVideoListener(NFAdShowListener nfAdShowListener, AdResult adResult) {
        this.listener = nfAdShowListener;
        this.adWrapper = adResult;
    }

    @Override
    public void onAdClose() {
        DeviceUtils.notifyAdClosed(listener, adWrapper);
    }

    @Override
    public void onAdShow() {
        DeviceUtils.notifyAdShown(this.listener, this.adWrapper);
    }

    @Override
    public void onAdVideoBarClick() {
        DeviceUtils.notifyAdClicked(this.listener, this.adWrapper);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }
}
