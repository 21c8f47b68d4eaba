/*
 * Draws a percentage as a ring: a faint full circle, with the progress stroked over it clockwise
 * from the top. setProgress stores a clamped value and invalidates, so the next onDraw repaints
 * both arcs from it.
 */
package com.spark.show.flash.cn.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: a faint full circle with the progress drawn over it clockwise from
 * the top.
 */
public class CircularProgressView extends View {
    public int progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp turned into pixels: at density 2.0 it is 16 px wide, for the track
        // and the progress alike.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x4C, 0xD9, 0x64));
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(int value) {
        // Out-of-range values are clamped: 150 is stored as 100 and -5 as 0, so the sweep never
        // passes one full turn.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke width on each
        // side; without this the outer half of the ring would be clipped at the view's edges.
        float half = trackPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // An angle of -90 starts at twelve o'clock, and each percent is 3.6 degrees: 25 sweeps 90
        // degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, progressPaint);
    }
}
