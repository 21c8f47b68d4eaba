/*
 * Shows an ad-backed screen in which a rocket image animates upward while a countdown and a
 * delayed task run. initViews loads three images, caches the rocket, result and percent views, and
 * marks the screen as started. It then starts a SliteCountdownTimer with 6000 and 60, posts a
 * SliteAnimationTask to the main thread after 6000 ms, and attaches a SliteShakeListener to the
 * upward rocket animation. moveRocket can run again later through the static helper to send the
 * rocket up or off the top. handleIntent records visit times and a visit count in PrefStore, and
 * the last three methods identify this screen to BaseAdActivity.
 */
package com.spark.show.flash.cn.mk.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.task.AppExecutor;
import app.launch.PrefStore;
import app.ad.overlay.BaseAdActivity;
import app.ad.overlay.SliteAnimationTask;
import app.ad.overlay.SliteCountdownTimer;
import app.ad.overlay.SliteShakeListener;
import app.schedule.AdImageLoader;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class Slite extends BaseAdActivity {

    public int launchCount = 0;
    public ImageView rocketView;
    public ImageView resultView;
    public TextView percentText;
    public AtomicBoolean started = new AtomicBoolean(false);
    public AnimatorSet animator;

    // 供外部回调触发火箭移动
    public static AnimatorSet animateRocket(Slite slite, boolean up) {
        // Returns the newly started set so the caller can attach listeners to it or cancel it.
        return slite.moveRocket(up);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Each call passes an image key and the target view, so the images are requested before
        // the views are cached into fields below.
        AdImageLoader.load(this, "mory_99", findViewById(R.id.iv_boot_rcket));
        AdImageLoader.load(this, "mory_88", findViewById(R.id.iv_circle));
        AdImageLoader.load(this, "mory_31", findViewById(R.id.iv_result));
        rocketView = findViewById(R.id.iv_boot_rcket);
        resultView = findViewById(R.id.iv_result);
        percentText = findViewById(R.id.tv_boot_perc);
        // This runs before the timer and delayed task start, so anything they check through this
        // flag already sees true.
        started.set(true);
        new SliteCountdownTimer(this, 6000, 60).start();
        // The 6000 ms delay matches the first timer argument, so the task is posted to run at
        // about the time the countdown ends.
        AppExecutor.postToMainDelayed(6000, new SliteAnimationTask(this));
        //火箭向上移动
        AnimatorSet upAnimatorSet = moveRocket(true);
        // The listener is attached after start(), and it only reacts to events that happen after
        // it is added.
        upAnimatorSet.addListener(new SliteShakeListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ext_boost;
    }

    @Override
    public void loadContent() {

    }

    /**
     * 火箭移动动画
     *
     * @param up
     */
    public final AnimatorSet moveRocket(boolean up) {
        if (animator != null) animator.cancel();
        int width = getResources().getDisplayMetrics().widthPixels;
        int dp32px = DeviceUtils.dipToPxWithContext(this, 32);
        int dp80px = DeviceUtils.dipToPxWithContext(this, 80);
        rocketView.setVisibility(View.VISIBLE);
        // Passing 0 for both specs measures with UNSPECIFIED mode, so the view has a measured size
        // even before its first layout pass.
        rocketView.measure(0, 0);
        AnimatorSet set = new AnimatorSet();
        int start, end;
        if (up) {
            // Going up slides the rocket from 80dp down to 32dp (Y grows downward) over 500 ms.
            start = dp80px;
            end = DeviceUtils.dipToPxWithContext(this, 32);
            set.setDuration(500);
        } else {
            // Going down starts from wherever the rocket is now and ends at minus 32dp, above the
            // top edge, over a faster 300 ms.
            start = (int) rocketView.getY();
            end = 0 - DeviceUtils.dipToPxWithContext(this, 32);
            set.setDuration(300);
        }
        // The "Y" property drives View.setY, which is the absolute position within the parent and
        // includes translationY.
        set.play(ObjectAnimator.ofFloat(rocketView, "Y", start, end));
        // AccelerateInterpolator starts slowly and speeds up, so both moves finish at their
        // fastest.
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        return set;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The first key is also written by SoulPeace, so it holds the time of whichever of the two
        // screens handled an intent last.
        PrefStore.putLong(this,"kahgssakhDSDFdhkh23423FGs",System.currentTimeMillis());
        PrefStore.putLong(this,"sf5hmkjkaSfsDF",System.currentTimeMillis());
        // The read defaults to 0 when the key is absent, so the first visit stores 1 and each
        // later one adds one.
        PrefStore.putInt(this,"3sdfaasdadfafd8a2jjafdsfsdGGGG",PrefStore.getInt(this,"3sdfaasdadfafd8a2jjafdsfsdGGGG",0)+1);
    }

    @Override
    public int getAdPosition() {
        return 3;
    }

    @Override
    public String getPageKey() {
        return "aadv3dsdwljxas2dxasd5f2344";
    }

    @Override
    public String getAdId() {
        return "asdfsdfsf4vfhddr6gdf234";
    }

}
