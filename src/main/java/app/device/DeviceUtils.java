/*
 * Static helpers with no shared state of their own. They cover Flurry reporting, typed reads from
 * ConfigCache with defaults, resource and display lookups, process and screen state, text and size
 * formatting, reflective reads, and ad show, click and close notices. Each notice goes to an
 * optional per-ad listener and then to the action listener held by ad.loader.core.AdManager.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdActionListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.flurry.android.FlurryAgent;
import com.spark.show.flash.cn.base.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.loader.core.AdResult;
import app.config.ConfigCache;
import ad.loader.core.AdManager;

/**
 * Device, resource and settings helpers; all read the application set in {@link MyApplication}.
 */
public class DeviceUtils {

    /** Reports an event with one value to Flurry. */
    public static void reportFlurryEvent(String event, String value) {
        // The event name is both the Flurry event and the single parameter key:
        // reportFlurryEvent("share", "video") logs event share with {share: video}.
        Map<String, String> params = new HashMap<>();
        params.put(event, value);
        FlurryAgent.logEvent(event, params);
    }

    public static boolean getBooleanConfig(String key) {
        return getBooleanConfigOrDefault(key, false);
    }

    public static boolean getBooleanConfigOrDefault(String key, boolean defaultValue) {
        // ConfigCache yields null for a missing or wrongly typed value, so the default replaces
        // it. The default is never null here, so unboxing never meets null.
        return ConfigCache.getInstance().getValueOrDefault(key, Boolean.class, defaultValue);
    }

    public static int getIntConfig(String key) {
        // Numbers are cut through intValue, so 2.9 in the config reads as 2; a missing key reads
        // as 0.
        return ConfigCache.getInstance().getValueOrDefault(key, Integer.class, 0);
    }

    public static String getStringById(int id) {
        return MyApplication.instance.getString(id);
    }

    public static int getColorById(int id) {
        return MyApplication.instance.getResources().getColor(id);
    }

    public static Drawable getDrawableById(int id) {
        return MyApplication.instance.getResources().getDrawable(id);
    }

    public static int dipToPx(int dip) {
        return dipToPxWithContext(MyApplication.instance, dip);
    }

    public static int dipToPxWithContext(Context context, int dip) {
        // Rounds to nearest: 3 dp at density 2.75 gives (int)(8.25+0.5) = 8 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenMinPixels() {
        DisplayMetrics metrics = MyApplication.instance.getResources().getDisplayMetrics();
        // The shorter screen side, whatever the orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenMaxPixels() {
        DisplayMetrics metrics = MyApplication.instance.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidthDp() {
        DisplayMetrics metrics = MyApplication.instance.getResources().getDisplayMetrics();
        // Truncates: 1080 px at density 2.625 gives 411 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /** True while this app's process is in the foreground. */
    public static boolean isAppProcessRunning() {
        ActivityManager manager = (ActivityManager) MyApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that case reads as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package counts, so processes with a suffixed
            // name are passed over; the first match decides.
            if (process.processName.equals(MyApplication.instance.getPackageName())) {
                // Any other importance, visible included, gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenOff() {
        PowerManager manager = (PowerManager) MyApplication.instance.getSystemService(Context.POWER_SERVICE);
        return !manager.isInteractive();
    }

    public static boolean isSameDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Compares calendar year and day of year in the default time zone, so 23:59 and 00:01 of
        // the next day differ though two minutes apart.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isXiaomiSystem() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void shuffle(List<?> list) {
        Collections.shuffle(list);
    }

    /**
     * Without separators and the country code 86: "+86 138-0000-0000" gives "13800000000"; a key
     * that is no number, such as "default", stays as it is.
     */
    public static String normalizePhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) return "";
        // Whitespace, hyphens and parentheses go before the prefix check, so "+86 (138)" is
        // matched too.
        String plain = number.replaceAll("[\\s\\-()]", "");
        // Only the exact prefix "+86" is dropped; "0086…" or "86…" keep those digits.
        return plain.startsWith("+86") ? plain.substring(3) : plain;
    }

    /** A byte count as a number and its unit, e.g. {"1.5", "MB"}. */
    public static String[] formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Divides until under 1024 or GB is reached, so larger sizes stay in GB: 1536 gives 1.5
        // KB, and 5 TB gives 5120.0 GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Plain bytes print with no decimals, e.g. {"512", "B"}.
        return new String[]{String.format(Locale.US, unit == 0 ? "%.0f" : "%.1f", size), units[unit]};
    }

    /** The value of a field of the object, declared in its class or a superclass; null if none. */
    public static Object getFieldValue(Object target, String name) {
        if (target == null) return null;
        // Walks up from the runtime class, so a field declared in a subclass hides one of the same
        // name further up.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An access failure ends the search instead of trying the superclasses.
                return null;
            }
        }
        return null;
    }

    /** The battery capacity in mAh from the framework's power profile, 0 when it can't be read. */
    public static double getBatteryCapacity(Context context) {
        try {
            // PowerProfile is not public API and is reached only by reflection. A missing class,
            // constructor or method, a failed call or a null result (unboxing) all end in the
            // catch and give 0.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (Double) powerProfile.getMethod("getAveragePower", String.class).invoke(profile, "battery.capacity");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The fields that describe this device to the servers. */
    public static Map<String, Object> buildTrackingParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pkg", MyApplication.instance.getPackageName());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        // sdk goes in as an Integer; the other values are strings.
        params.put("sdk", Build.VERSION.SDK_INT);
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }

    public static JSONObject getDeviceInfoJson() {
        JSONObject json = new JSONObject();
        try {
            // Key order follows the HashMap, not the order of the puts above.
            for (Map.Entry<String, Object> entry : buildTrackingParams().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // the values are plain strings and numbers
        }
        return json;
    }

    /**
     * A full-screen or reward ad shown outside the loaders: tells its show listener (may be null)
     * and the client's action listener, under the ad's placement label.
     */
    public static void notifyAdShown(NFAdShowListener listener, AdResult result) {
        // The per-ad listener gets the ad type, a null second argument and the tag flag; the
        // action listener gets the placement label with the type.
        if (listener != null) listener.onAdShow(result.adType, null, result.hasTag);
        // Read on each call, so a listener set after start-up is used; either listener may be
        // absent, and the per-ad one is always told first.
        NFAdActionListener actionListener = AdManager.getInstance().actionListener;
        if (actionListener != null) actionListener.onAdShow(result.label, result.adType);
    }

    public static void notifyAdClosed(NFAdShowListener listener, AdResult result) {
        if (listener != null) listener.onAdClose();
        NFAdActionListener actionListener = AdManager.getInstance().actionListener;
        if (actionListener != null) actionListener.onAdClose(result.label, result.adType);
    }

    public static void notifyAdClicked(NFAdShowListener listener, AdResult result) {
        if (listener != null) listener.onAdClick(result.adType);
        NFAdActionListener actionListener = AdManager.getInstance().actionListener;
        if (actionListener != null) actionListener.onAdClick(result.label, result.adType);
    }
}
