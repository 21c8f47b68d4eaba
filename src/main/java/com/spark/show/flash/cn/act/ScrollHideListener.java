/*
 * Shows the activity's side letter bar while the list moves and hides it one second after the list
 * goes idle, unless scrolling starts again first. The scrolling flag is the state shared with
 * HideLetterBarTask, which reads it when the delayed task runs.
 */
package com.spark.show.flash.cn.act;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.task.AppExecutor;

public class ScrollHideListener extends RecyclerView.OnScrollListener {
    public final SettingExclusiveActivity activity;

    public boolean scrolling = false;

    public ScrollHideListener(SettingExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            // Each idle state posts a new task; if scrolling resumes half a second later, the
            // pending task sees scrolling true and leaves the bar shown.
            AppExecutor.postToMainDelayed(1000L, new HideLetterBarTask(this));
        } else {
            scrolling = true;
            activity.letterBar.setVisibility(View.VISIBLE);
        }
    }
}
