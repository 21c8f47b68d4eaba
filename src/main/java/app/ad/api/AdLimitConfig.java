/*
 * Holds per-key ad display limits and two shared interval values parsed from the cached
 * "adlimitsconifg" config string, and reloads them whenever a ConfigReloadEvent is posted on the
 * EventBus. getInstance creates the single instance lazily, and its constructor subscribes and
 * loads at once. Show and click counters live in PreferenceStore under keys built from each rule
 * key. resetIfExpired zeroes those counters once per day for the keys currently in limitRules, and
 * recordShowTime stores the latest show time under one of two preference keys chosen by PageCodes
 * membership.
 */
package app.ad.api;

import android.text.TextUtils;

import app.ad.event.ConfigReloadEvent;
import app.cache.PreferenceStore;
import app.config.ConfigCache;
import app.device.DeviceUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdLimitConfig {

    public static AdLimitConfig instance;

    /**
     * Both intervals stay 0 until a config sets them, and keep their previous values when a reload
     * omits their keys.
     */
    public int commonNativeInterval = 0;
    public int commonInterstitialInterval = 0;

    /**
     * Keyed by every config key other than the two interval keys; cleared and rebuilt on each
     * parse that gets past the JSON object check.
     */
    public HashMap<String, AdLimitRule> limitRules = new HashMap<String, AdLimitRule>();

    public static class AdLimitRule {
        /**
         * These defaults apply whenever the config value is not a three-element integer array.
         */
        public int maxShows = 2;
        public int minShows = 1;
        public int windowMinutes = 30;
    }

    /**
     * Registers before loading, so any ConfigReloadEvent posted afterwards triggers a reload.
     */
    public AdLimitConfig() {
        EventBus.getDefault().register(this);
        loadConfig();
    }

    /**
     * Created lazily under a class lock, so the constructor's EventBus registration happens for
     * this one instance.
     */
    public static AdLimitConfig getInstance() {
        if (instance == null) {
            synchronized (AdLimitConfig.class) {
                if (instance == null) {
                    instance = new AdLimitConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the limits on the main thread whenever a ConfigReloadEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCall(ConfigReloadEvent event) {
        loadConfig();
    }

    public final void loadConfig() {
        try {
            String config = ConfigCache.getInstance().getValueOrDefault("adlimitsconifg", String.class, null);
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                Iterator<String> it = json.keys();
                // Clearing happens only after the string parses as a JSON object, so an empty or
                // malformed config leaves the previous rules in place.
                this.limitRules.clear();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals("Common_Native_Interval")) {
                        // A non-integer value here throws to the outer catch, which ends the loop
                        // and leaves later keys unparsed.
                        this.commonNativeInterval = json.getInt("Common_Native_Interval");
                    } else if (key.equals("Common_Interstitial_Interval")) {
                        this.commonInterstitialInterval = json.getInt("Common_Interstitial_Interval");
                    } else {
                        try {
                            String value = json.getString(key);
                            AdLimitRule rule = new AdLimitRule();
                            try {
                                // For example "P_RESULT": "[3,1,20]" gives maxShows 3, minShows 1
                                // and windowMinutes 20; "[3,1]" or "abc" keeps 2, 1 and 30, but
                                // the rule is still stored.
                                JSONArray values = new JSONArray(value);
                                if (values.length() == 3) {
                                    rule.maxShows = values.getInt(0);
                                    rule.minShows = values.getInt(1);
                                    rule.windowMinutes = values.getInt(2);
                                }
                            } catch (Exception unused) {
                            }
                            this.limitRules.put(key, rule);
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public final void resetIfExpired() {
        // The last reset time reads as 0 when it was never stored; only keys present in limitRules
        // at this moment get their counters zeroed, and the new timestamp is written after the
        // loop.
        if (!DeviceUtils.isSameDay(PreferenceStore.getInstance().getPrefs("lasfrdteresetrdatstetime").getLong("lasfrdteresetrdatstetime", 0))) {
            Set<String> keySet = this.limitRules.keySet();
            for (String ext : keySet) {
                PreferenceStore.getInstance().putInt(getShowCountKey(ext), 0);
                PreferenceStore.getInstance().putInt(getClickCountKey(ext), 0);
            }
            PreferenceStore.getInstance().putLong("lasfrdteresetrdatstetime", Long.valueOf(System.currentTimeMillis()));
        }
    }

    public final String getShowCountKey(String ext) {
        return StringUtils.concat("SSOS_", ext);
    }

    public final String getClickCountKey(String ext) {
        return StringUtils.concat("CCOS_", ext);
    }

    public final void recordShowTime(String key, long time) {
        // Keys found in PageCodes write one timestamp preference and all other keys write the
        // other, so each group keeps only its latest show time.
        if (PageCodes.pageCodes.contains(key)) {
            PreferenceStore.getInstance().putLong("nn_llsatsstshowjtimehsjd", Long.valueOf(time));
        } else {
            PreferenceStore.getInstance().putLong("in_llsatsstshowjtimehsjd", Long.valueOf(time));
        }
    }
}
