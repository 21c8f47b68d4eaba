package app.launch;

import android.content.Context;

import app.cache.PreferenceStore;

/**
 * Static, Context-first access to the scene counters and times, kept in PreferenceStore.
 */
public class PrefStore {

    public static int getInt2(Context context, String key, int defaultValue) {
        return PreferenceStore.getInstance().getInt3(key, defaultValue);
    }

    public static void putInt2(Context context, String key, int value) {
        PreferenceStore.getInstance().putInt3(key, value);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return PreferenceStore.getInstance().getBoolean3(key, defaultValue);
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        return PreferenceStore.getInstance().getLong3(key, defaultValue);
    }

    public static void putLong2(Context context, String key, long value) {
        PreferenceStore.getInstance().putLong3(key, value);
    }
}
