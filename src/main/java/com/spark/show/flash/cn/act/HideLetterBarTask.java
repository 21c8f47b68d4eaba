/*
 * Delayed runnable that hides the activity's letter bar, but only if its listener says scrolling
 * has not restarted meanwhile.
 */
package com.spark.show.flash.cn.act;

import android.view.View;

public class HideLetterBarTask implements Runnable {
    public final ScrollHideListener listener;

    public HideLetterBarTask(ScrollHideListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.scrolling) {
            listener.activity.letterBar.setVisibility(View.GONE);
        }
    }
}
