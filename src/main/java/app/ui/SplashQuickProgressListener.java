package app.ui;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.spark.show.flash.cn.act.SplashActivity;

public class SplashQuickProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashQuickProgressListener(SplashActivity splashActivity){
        this.activity = splashActivity;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Same update as SplashProgressListener: the animated value must be an Integer, and
        // progress is stored before the bar and marker use it.
        activity.progress = (int) animation.getAnimatedValue();
        activity.progressBar.setProgress(activity.progress);
        SplashActivity.updateProgressPosition(activity,activity.progress);
    }
}
