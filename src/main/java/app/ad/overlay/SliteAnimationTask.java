/*
 * Runs once against the boost page's shared fields. It clears the started flag, then adds a
 * visibility swap to the animator that Slite.animateRocket returns for the send-off.
 */
package app.ad.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.spark.show.flash.cn.mk.activity.Slite;

/**
 * Ends the boost: stops the shake, sends the rocket off the top and then shows the result icon.
 */
public class SliteAnimationTask implements Runnable {
    public final Slite activity;

    public SliteAnimationTask(Slite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        // Clearing started first makes SliteShakeListener return early, so no new shake can begin
        // after this point.
        activity.started.set(false);
        // Puts the rocket back at its horizontal rest position, where the shake may have left it.
        activity.rocketView.setTranslationX(0);
        Slite.animateRocket(activity, false).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again because the page may finish while the send-off animation runs.
                if (activity.isFinishing()) return;
                activity.rocketView.setVisibility(View.GONE);
                activity.resultView.setVisibility(View.VISIBLE);
            }
        });
    }
}
