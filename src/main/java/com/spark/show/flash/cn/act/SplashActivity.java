/*
 * Splash screen that runs a progress value from 0 to 100 over eight seconds and loads a native ad
 * plus an interstitial. updateProgressPosition moves the logo to match a progress value. An ad
 * state change schedules navigation three seconds later. startProgressAnimation replaces the slow
 * run with a one-second run from the current progress to 100. proceedToNextScreen opens
 * MainActivity or PrivacyActivity based on a config flag and a stored preference, then finishes;
 * because of its isFinishing check, calls after the first return early.
 */
package com.spark.show.flash.cn.act;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.List;

import androidx.annotation.Nullable;

import app.ad.task.AppExecutor;
import app.cache.PreferenceStore;
import app.ad.api.AdSlotConfig;
import app.ui.BaseAdActivity;
import app.ui.SplashAdListener;
import app.ui.SplashAnimationEndListener;
import app.ui.SplashAnimationListener;
import app.ui.SplashDelayTask;
import app.ui.SplashErrorListener;
import app.ui.SplashInterstitialListener;
import app.ui.SplashProgressListener;
import app.device.DeviceUtils;

import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.spark.show.flash.cn.R;

public class SplashActivity extends BaseAdActivity {
    public ImageView logoImage;
    public int progress;
    public ProgressBar progressBar;

    /**
     * 进度动画是否已被主动取消
     */
    public boolean animationCancelled;

    public static void loadInterstitialAd(final SplashActivity splashActivity) {
        SplashInterstitialListener listener = new SplashInterstitialListener(splashActivity);
        // -1 marks that no interstitial load has started; the returned id is stored, so later
        // calls skip the load.
        if (splashActivity.interstitialId == -1) {
            List<NFAdItem> interstitialPid = AdSlotConfig.getInstance().getAdsWithFallback("intstartgste", false);
            splashActivity.interstitialId = NFInterstitialManager.loadInterstitial(splashActivity, interstitialPid, listener, "intstartgste");//全屏广告
        }
    }

    public ValueAnimator progressAnimator;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        logoImage = findViewById(R.id.pro_im);
        progressBar = findViewById(R.id.splash_prog);
        // Navigation fallback timed to match the eight-second progress animation started below.
        AppExecutor.postToMainDelayed(8000L, new SplashDelayTask(this));
        // 创建一个从0到100的ValueAnimator
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(8000); // 设置动画时长
        progressAnimator.setInterpolator(new LinearInterpolator()); // 设置差值器
        progressAnimator.addUpdateListener(new SplashProgressListener(this));
        progressAnimator.addListener(new SplashAnimationEndListener(this));
        progressAnimator.start();
        this.loadNativeAd("P_START", null, new SplashErrorListener(this), new SplashAdListener(this), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (this.pendingNavigation) {
            proceedToNextScreen();
            this.pendingNavigation = false;
        }
    }

    // 闪屏页屏蔽返回键
    @Override
    public void onBackPressed() {
    }


    public boolean splashFinished = false;
    public boolean pendingNavigation = false;

    public static void onDelayElapsed(SplashActivity splashActivity) {
        splashActivity.proceedToNextScreen();
    }

    public static void startProgressAnimation(SplashActivity splashActivity) {
        if (!splashActivity.isFinishing()) {
            if (splashActivity.progressAnimator != null) {
                // The flag is set before cancel() because cancel() itself calls the listeners' end
                // callbacks, which can then see that this was a deliberate cancel.
                splashActivity.animationCancelled = true;
                splashActivity.progressAnimator.cancel();
            }
            // Continues from the current value: with progress at 40, the remaining 60 steps take
            // 1000 ms.
            ValueAnimator quickAnimator = ValueAnimator.ofInt(splashActivity.progress, 100);
            quickAnimator.setDuration(1000);
            quickAnimator.setInterpolator(new LinearInterpolator());
            quickAnimator.addUpdateListener(new SplashProgressListener(splashActivity));
            quickAnimator.addListener(new SplashAnimationListener(splashActivity));
            quickAnimator.start();
        }
    }

    @Override
    public void onAdStateChanged(final boolean hasAd) {
        // hasAd is not consulted; either outcome moves on after three seconds.
        AppExecutor.postToMainDelayed(3000, new Runnable() {
            @Override
            public void run() {
                onDelayElapsed(SplashActivity.this);
            }
        });
    }

    public static void updateProgressPosition(SplashActivity splashActivity, int progress) {
        int totalWidth = DeviceUtils.getScreenMinPixels();
        int startPadding = DeviceUtils.dipToPx(112);
        int animWidth = totalWidth - startPadding;
        // Multiplying before dividing keeps integer precision. With a 1080 px minimum side and 112
        // dp worth 336 px, animWidth is 744, and progress 50 gives 372. Subtracting a 12 dp offset
        // of 36 px gives leftMargin 336.
        int newMargin = animWidth * progress / 100; // Ranging from 0 to animWidth
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashActivity.logoImage.getLayoutParams();
        params.leftMargin = newMargin - DeviceUtils.dipToPx(12);
        splashActivity.logoImage.setLayoutParams(params);
    }

    public final void proceedToNextScreen() {
        if (isFinishing()) return;
        // Either the config flag or the saved preference skips the privacy screen; the preference
        // defaults to false when absent.
        boolean skipPrivacy = DeviceUtils.getBooleanConfig("ignsooej_pricujsya");
        // skipPrivacy 或者 偏好设置中的标记 为true  那么直接进入到主页面
        if (skipPrivacy || PreferenceStore.getInstance().getPrefs("urghfrrujk1k3jf").getBoolean("urghfrrujk1k3jf", false))
            MainActivity.start(this);
        else
            PrivacyActivity.start(this);
        finish();
    }

}
