/*
 * Hides the activity's side letter bar when run, unless the scroll listener that posted it reports
 * that scrolling has started again.
 */
package com.spark.show.flash.cn.act;

import android.view.View;

public class ExclusiveHideLetterBarTask implements Runnable {
    public final ExclusiveLetterBarScrollListener scrollListener;

    public ExclusiveHideLetterBarTask(ExclusiveLetterBarScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        if (!this.scrollListener.scrolling) {
            this.scrollListener.activity.letterBar.setVisibility(View.GONE);
        }
    }
}
