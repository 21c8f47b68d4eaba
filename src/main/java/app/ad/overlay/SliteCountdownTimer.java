/*
 * Derives the percentage from the time left in each CountDownTimer callback rather than by
 * counting ticks; total keeps the starting length for that sum.
 */
package app.ad.overlay;

import android.os.CountDownTimer;

import com.spark.show.flash.cn.mk.activity.Slite;

/**
 * Counts the boost page's percentage up from 0 to 100 over the timer's length.
 */
public class SliteCountdownTimer extends CountDownTimer {
    public final Slite activity;
    public final long total;

    public SliteCountdownTimer(Slite activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.total = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            // Cancelling stops later ticks from writing to a closing page.
            cancel();
            return;
        }
        // Elapsed share in whole percent by long integer division: with total 3000 and 1500 ms
        // left, 1500*100/3000 gives 50%.
        activity.percentText.setText((total - millisUntilFinished) * 100 / total + "%");
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) return;
        // Written directly because the ticks may stop short of zero time left.
        activity.percentText.setText("100%");
    }
}
