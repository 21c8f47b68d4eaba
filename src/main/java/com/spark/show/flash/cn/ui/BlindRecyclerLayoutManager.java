/*
 * Pages a vertical list one child at a time with a PagerSnapHelper and reports page changes to an
 * OnPageChangedListener. scrollVerticallyBy records each scroll step in scrollDelta. When a child
 * attaches, a change is reported only if that step equals the child's height. Every time scrolling
 * goes idle, the snapped view is reported. Detached children have the playback of their
 * MyVideoView stopped. onAttachedToWindow wires the snap helper and the attach listener, so both
 * depend on the manager being attached to a RecyclerView.
 */
package com.spark.show.flash.cn.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.model.OnPageChangedListener;

import com.spark.show.flash.cn.R;

public class BlindRecyclerLayoutManager extends LinearLayoutManager
        implements RecyclerView.OnChildAttachStateChangeListener {

    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * Last dy passed to scrollVerticallyBy: positive toward later items, negative toward earlier
     * ones.
     */
    public int scrollDelta;

    /**
     * When null, no page events are sent and detached children are not stopped.
     */
    public OnPageChangedListener pageListener;

    public BlindRecyclerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        // The snap helper makes each fling or drag settle on exactly one child, which
        // onScrollStateChanged then reports.
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (scrollDelta > 0) { //向上滑动后调用onChildViewAttachedToWindow方法执行
            if (pageListener != null) {
                // Only a single step as tall as the child matches, e.g. dy=1920 for a 1920px
                // child; ordinary drag steps of a few pixels send nothing.
                if(Math.abs(scrollDelta)==view.getHeight()){
                    pageListener.onPageChanged(false, view);
                }
            }
        } else {
            if (pageListener != null) {
                if(Math.abs(scrollDelta)==view.getHeight()){
                    pageListener.onPageChanged(true, view);
                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (scrollDelta >= 0) {
            // Both branches require each child to contain a MyVideoView with id videoView;
            // otherwise the cast or the call fails.
            if (pageListener != null) {
                ((MyVideoView) view.findViewById(R.id.videoView)).stopPlayback();
            }
        } else {
            if (pageListener != null) {
                ((MyVideoView) view.findViewById(R.id.videoView)).stopPlayback();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView returns null when no child is laid out, and that null is passed to the
            // listener.
            View view = snapHelper.findSnapView(this);
            if (pageListener != null) {
                pageListener.onPageChanged(false, view);
            }
        }

        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating so the attach and detach callbacks fired during this scroll see
        // the new direction.
        scrollDelta = dy;

        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
