/*
 * On each animation frame, copies the animator's integer value into the splash activity's progress
 * field. It then sets the progress bar to that value and passes it to
 * SplashActivity.updateProgressPosition.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.spark.show.flash.cn.act.SplashActivity;

public class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity splashActivity){
        this.activity = splashActivity;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Integer values; an animator that yields floats
        // would throw ClassCastException here.
        activity.progress = (int) animation.getAnimatedValue();
        activity.progressBar.setProgress(activity.progress);
        SplashActivity.updateProgressPosition(activity, activity.progress);
    }
}
