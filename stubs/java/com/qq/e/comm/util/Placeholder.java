package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the GDT ad SDK stand-in (no counterpart in the SDK): the main-thread poster, the empty-id
 * check and the placeholder "Ad" view that the stand-in ads share; the bytedance stand-in uses the
 * same poster, show time and view.
 */
public class Placeholder {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a shown full-screen ad stays up. */
    public static final long SHOW_TIME = 3000L;

    public static boolean isEmpty(String posId) {
        return TextUtils.isEmpty(posId);
    }

    public static AdError noAd() {
        return new AdError(5004, "no ad for an empty placement id");
    }

    public static TextView view(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setMinimumHeight(150);
        view.setOnClickListener(onClick);
        return view;
    }
}
