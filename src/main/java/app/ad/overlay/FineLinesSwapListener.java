/*
 * Links the clean page's two icon animations. It is installed as the end listener of the first
 * animator; it swaps which icon is visible and then starts the second animator it was given.
 */
package app.ad.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.spark.show.flash.cn.mk.activity.FineLines;

/**
 * When the cleaning icon has turned away, hides it and turns the result icon in.
 */
public class FineLinesSwapListener extends AnimatorListenerAdapter {
    public final FineLines activity;
    public final ObjectAnimator next;

    public FineLinesSwapListener(FineLines activity, ObjectAnimator next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the page is finishing, the swap is skipped and the second animator never starts, so
        // views of a closing activity are not touched.
        if (activity.isFinishing()) return;
        activity.cleanIcon.setVisibility(View.GONE);
        activity.resultIcon.setVisibility(View.VISIBLE);
        next.start();
    }
}
