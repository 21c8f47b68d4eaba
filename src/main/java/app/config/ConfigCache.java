package app.config;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okio.Okio;

/**
 * The app's settings by key, read once from res/raw/app_config.json. A missing key, or a value of
 * another type than the one asked for, reads as absent.
 */
public class ConfigCache {
    public static ConfigCache instance;
    public JSONObject values = new JSONObject();

    public static synchronized ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    public ConfigCache() {
        try (InputStream in = MyApplication.instance.getResources().openRawResource(R.raw.app_config)) {
            values = new JSONObject(Okio.buffer(Okio.source(in)).readUtf8());
        } catch (Exception e) {
            throw new IllegalStateException("app_config is unreadable", e);
        }
    }

    public <T> T getValueOrDefault(String key, Class<T> type, T defaultValue) {
        T value = getValue(key, type);
        return value == null ? defaultValue : value;
    }

    /**
     * Numbers are given as the asked number type; a List holds the array's items as strings.
     */
    public <T> T getValue(String key, Class<T> type) {
        Object value = key == null ? null : values.opt(key);
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) return type.cast(number.intValue());
            if (type == Long.class) return type.cast(number.longValue());
            if (type == Double.class) return type.cast(number.doubleValue());
        }
        if (value instanceof JSONArray && type == List.class) {
            JSONArray array = (JSONArray) value;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return type.cast(list);
        }
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
