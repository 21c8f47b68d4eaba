/*
 * Each method forwards to the PreferenceStore singleton with the same key and default, so the
 * Context argument is never used. AdScheduler reads last-show times here with default 0, and time
 * 0 is never today, so a scene that was never shown gets its count reset.
 */
package app.launch;

import android.content.Context;

import app.cache.PreferenceStore;

/**
 * Static, Context-first access to the scene counters and times, kept in PreferenceStore.
 */
public class PrefStore {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceStore.getInstance().getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceStore.getInstance().putInt(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceStore.getInstance().getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceStore.getInstance().getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceStore.getInstance().putLong(key, value);
    }
}
