/*
 * Ties the end of the splash animation to the same onDelayElapsed step that the splash ad
 * listeners call on close, so both paths lead to the next screen the same way.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.spark.show.flash.cn.act.SplashActivity;

/**
 * Calls {@link SplashActivity#onDelayElapsed} when the animation ends.
 */
public class SplashAnimationListener extends AnimatorListenerAdapter {

    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so a cancelled animation still moves
        // the splash on.
        SplashActivity.onDelayElapsed(activity);
    }
}
