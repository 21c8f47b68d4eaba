/*
 * Draws a vertical index bar of 27 letters in equal rows and turns finger position into a letter.
 * dispatchTouchEvent maps the y position to a row with the same row height that onDraw uses. Each
 * time the row changes, it calls the listener and shows the letter in an optional overlay
 * TextView. Lifting the finger clears the selection and hides the overlay. selectedIndex stores
 * the current row, so holding or sliding within one row sends the letter once.
 */
package com.spark.show.flash.cn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

public class SideLetterBar extends View {
    /**
     * 27 entries, A to Z then "#". Touch mapping and drawing both divide the height less 17 by this
     * count.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Optional; when null, only the listener learns of the letter.
     */
    public TextView overlay;
    public Paint paint = new Paint();
    public OnLetterChangedListener letterChangedListener;
    /**
     * -1 means nothing is selected. Resetting to -1 on ACTION_UP makes the next touch on the same
     * row fire again.
     */
    public int selectedIndex = -1;


    public SideLetterBar(Context context) {
        super(context);

    }


    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLetterChangedListener(
            OnLetterChangedListener letterChangedListener) {
        this.letterChangedListener = letterChangedListener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = letterChangedListener;
        // Uses the rows onDraw draws. For example, height 540 gives 19px rows, and y=105 gives
        // 5.5, which becomes 5 ("F"). Slightly negative y truncates to 0, and indexes past the end
        // are ignored below.
        final int newSelectedIndex = (int) (y / ((getHeight() - 17) / LETTERS.length));
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundResource(R.drawable.sidebar_bg);
                selectedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;

            default:
                // Every event other than ACTION_UP, including ACTION_DOWN, ACTION_MOVE and
                // ACTION_CANCEL, ends up here.
                setBackgroundResource(R.drawable.sidebar_bg);
                // Without a listener, selectedIndex and the overlay are never updated.
                if (oldSelectedIndex != newSelectedIndex && listener != null) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < LETTERS.length) {
                        listener.onLetterChanged(LETTERS[newSelectedIndex]);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(LETTERS[newSelectedIndex]);
                        }
                    }
                }
                break;
        }
        // Consuming every event without calling super keeps the event from ever reaching
        // onTouchEvent through the normal dispatch.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses the height minus 17, as touch does. For example, 540 gives 19px rows.
        int height = getHeight() - 17;//getHeight()是sidebar的高度
        int width = getWidth(); // 获取对应宽度
        int singleHeight = height / LETTERS.length; // 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            // Size, color and antialiasing are set again on each pass because paint.reset() at the
            // end of the loop clears them.
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(DeviceUtils.getColorById(R.color.color_FF999999));
            paint.setAntiAlias(true);
            // Centers each letter horizontally; width / 2 uses integer division before the float
            // subtraction.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of row i: with 19px rows, "A" at 19 and "#" at 513.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 向SideBar注册一个用于被通知字母变化的监听器。
     */
    public interface OnLetterChangedListener {
        /**
         * letter is always one entry of LETTERS.
         */
        void onLetterChanged(String letter);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

}
