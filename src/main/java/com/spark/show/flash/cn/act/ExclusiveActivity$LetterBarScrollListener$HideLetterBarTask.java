package com.spark.show.flash.cn.act;

import android.view.View;

/**
 * Runs one second after scrolling went idle. It leaves the bar visible if a new scroll has started
 * since.
 */
public class ExclusiveActivity$LetterBarScrollListener$HideLetterBarTask implements Runnable {
    public final ExclusiveActivity$LetterBarScrollListener scrollListener;

    public ExclusiveActivity$LetterBarScrollListener$HideLetterBarTask(ExclusiveActivity$LetterBarScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        if (!this.scrollListener.scrolling) {
            this.scrollListener.activity.letterBar.setVisibility(View.GONE);
        }
    }
}
