package app.ui;

import com.spark.show.flash.cn.act.SplashActivity;

/**
 * A {@link Runnable} that calls {@link SplashActivity#proceedToNextScreen()}
 * unless the splash flow has already finished or the activity is finishing.
 *
 * @see SplashActivity
 */
public class SplashDelayTask implements Runnable {

    public final SplashActivity activity;

    public SplashDelayTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the ad already showed or the activity is closing, the timeout must not navigate.
        if (!activity.splashFinished && !activity.isFinishing())
            activity.proceedToNextScreen();
    }
}
