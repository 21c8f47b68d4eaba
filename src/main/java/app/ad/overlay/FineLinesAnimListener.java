package app.ad.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.spark.show.flash.cn.mk.activity.FineLines;

/**
 * Shows the clean result once the result icon has turned in.
 */
public class FineLinesAnimListener extends AnimatorListenerAdapter {
    public final FineLines activity;

    public FineLinesAnimListener(FineLines activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) return;
        FineLines.refreshCleanResult(activity);
    }
}
