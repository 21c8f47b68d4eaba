/*
 * Finishes the LikeShowActivity passed to the constructor on any click of the view it is attached
 * to, keeping no other state.
 */
package app.ui;

import android.view.View;

import com.spark.show.flash.cn.act.LikeShowActivity;

/**
 * Click listener that closes {@link LikeShowActivity}.
 *
 * @see LikeShowActivity
 */
public class LikeShowCloseListener implements View.OnClickListener {

    public final LikeShowActivity activity;

    public LikeShowCloseListener(LikeShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
