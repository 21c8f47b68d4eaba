package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): sessions and events go
 * to the log only; nothing is sent.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context) {
        Log.d(TAG, "session start");
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }
}
