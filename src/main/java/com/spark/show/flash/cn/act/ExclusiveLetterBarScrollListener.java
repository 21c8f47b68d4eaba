/*
 * Shows ExclusiveActivity's side letter bar whenever scrolling starts and hides it a second after
 * scrolling stops.
 */
package com.spark.show.flash.cn.act;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.task.AppExecutor;

public class ExclusiveLetterBarScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The task posted at idle reads this flag before hiding the bar.
     */
    public boolean scrolling = false;
    public final ExclusiveActivity activity;

    public ExclusiveLetterBarScrollListener(ExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // For example, if scrolling stops and starts again within 1000 ms, scrolling is true when
        // the task runs, so the bar stays visible. Each idle posts its own task.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            AppExecutor.postToMainDelayed(1000L, new ExclusiveHideLetterBarTask(this));
        } else {
            scrolling = true;
            activity.letterBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
