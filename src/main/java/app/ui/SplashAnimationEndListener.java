/*
 * When the splash animation ends, moves on to the next screen. It skips this if the splash has
 * already finished or the animation was cancelled, so those cases do not navigate.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.spark.show.flash.cn.act.SplashActivity;

public class SplashAnimationEndListener extends AnimatorListenerAdapter {
    public final SplashActivity activity;
    public SplashAnimationEndListener(SplashActivity activity){this.activity = activity;}

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!activity.splashFinished && !activity.animationCancelled) {
            activity.proceedToNextScreen();
        }
    }
}
