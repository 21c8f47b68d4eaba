package app.ui;

import android.view.View;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

/**
 * An {@link NFAdShowListener} that finishes the main activity, without
 * starting it again, when the ad is clicked or closed.
 *
 * @see MainQuitListener
 */
public class NativeAdCloseListener implements NFAdShowListener {

    public final MainQuitListener quitListener;

    public NativeAdCloseListener(MainQuitListener quitListener) {
        this.quitListener = quitListener;
    }

    /**
     * Show, reward, error and auto-finish events do nothing. An error never finishes the activity.
     */
    @Override
    public void onAdShow(int adSize, View adView, boolean adType) { }

    @Override
    public void onAdClick(int adSize) {
        // Passing true skips starting MainActivity, so the current activity only finishes.
        quitListener.activity.finishAndOpenMain(true);
    }

    @Override
    public void onAdClose() {
        quitListener.activity.finishAndOpenMain(true);
    }

    @Override
    public void onAdReward(int adSize) { }

    @Override
    public void onError(int adSize, NFError error) { }

    @Override
    public void onAdAutoFinish() {
    }
}
