/*
 * Serves as the end listener of the rocket's rise and starts an endless shake. It stores the shake
 * in the page's animator field so the page can reach and stop it. The page's started flag decides
 * whether the shake starts at all.
 */
package app.ad.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import app.device.DeviceUtils;

import com.spark.show.flash.cn.mk.activity.Slite;

/**
 * Once the rocket has risen, shakes it sideways until the page sends it off.
 */
public class SliteShakeListener extends AnimatorListenerAdapter {
    public final Slite activity;

    public SliteShakeListener(Slite activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Returns when the boost has already ended (SliteAnimationTask clears started), so a late
        // end of the rise cannot restart the shake.
        if (activity.isFinishing() || !activity.started.get()) return;
        // 2 dp in pixels: at density 3 this is (int)(2*3+0.5) = 6, so the rocket swings from -6 to
        // 6 px.
        float shift = DeviceUtils.dipToPxWithContext(activity, 2);
        ObjectAnimator shake = ObjectAnimator.ofFloat(activity.rocketView, "translationX", -shift, shift);
        // INFINITE with REVERSE swings it back and forth every 80 ms; it never ends by itself and
        // must be cancelled.
        shake.setRepeatCount(ValueAnimator.INFINITE);
        shake.setRepeatMode(ValueAnimator.REVERSE);
        shake.setDuration(80);
        AnimatorSet set = new AnimatorSet();
        set.play(shake);
        activity.animator = set;
        set.start();
    }
}
