/*
 * Adapts the SDK's reward video callbacks to the app's show listener. Close, show and bar-click
 * events go through DeviceUtils with the stored AdResult. Completion of the video reports the
 * reward directly with the result's ad type.
 */
package app.ad.manager;

import ad.loader.core.AdResult;

import app.device.DeviceUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;

public final class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final NFAdShowListener listener;
    public final AdResult adWrapper;

    public RewardVideoListener(NFAdShowListener nfAdShowListener, AdResult adResult) {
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
    public void onRewardVerify(boolean verify, int amount, String name) {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        // Rewards are reported from onVideoComplete, not from onRewardVerify, whose verify flag
        // and amount are ignored. A null listener means the reward is not reported at all.
        if (listener != null) {
            listener.onAdReward(adWrapper.adType);
        }
    }

    @Override
    public void onVideoError() {

    }
}
