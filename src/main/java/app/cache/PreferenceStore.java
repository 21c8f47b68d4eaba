/*
 * Stores booleans, ints and longs in one of eight private SharedPreferences files, picked from the
 * key's hash, through one lazily created shared instance. Every put and get passes the same key to
 * getPrefs, so a value is read back from the file it was written to. The context field must be set
 * before any put or get, because getPrefs calls it directly.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 按 key 的哈希值把数据分散存放到 8 个 SharedPreferences 文件中
 */
public class PreferenceStore {
    public Context context;
    public static PreferenceStore instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;

    }

    public void putBoolean(final String key, final boolean value) {
        getPrefs(key).edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        getPrefs(key).edit().putInt(key, value).apply();
    }

    /**
     * The boxed Long is unboxed for the editor, so a null value throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        getPrefs(key).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs(key).getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs(key).getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs(key).getLong(key, defaultValue);
    }

    public final SharedPreferences getPrefs(String key) {

        // A null or empty key has no hash to use and always maps to file index 0.
        if (TextUtils.isEmpty(key)) {
            return context.getSharedPreferences("show_self_sp_index_0", Context.MODE_PRIVATE);
        }
        final int hashcode = key.hashCode();
        // The file index is abs(hash) mod 8, so it falls in 0..7. For example, a hash of -13 gives
        // 13 % 8 = 5, which selects show_self_sp_index_5. Integer.MIN_VALUE stays negative under
        // abs, but it is divisible by 8, so its index is 0.
        return context.getSharedPreferences("show_self_sp_index_" + (Math.abs(hashcode) % 8),
                Context.MODE_PRIVATE);
    }
}
