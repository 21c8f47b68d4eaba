/*
 * Keeps per-slot ad frequency limits in PreferenceStore from the ad SDK's show, click and close
 * events, and answers whether a slot may load another ad. onAdShow raises the slot's show count
 * and stores its show times, including the "LLST_" + slot timestamp. shouldBlockAdLoad reads these
 * values back against AdLimitConfig's intervals and rules. A show can also register a follow-up
 * task in AdTaskManager, which click and close remove.
 */
package app.startup;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdActionListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.spark.show.flash.cn.base.MyApplication;

import app.ad.api.AdLimitConfig;
import app.ad.api.AdSlotConfig;
import app.ad.api.AdTaskManager;
import app.ad.api.PageCodes;
import app.cache.PreferenceStore;
import app.device.DeviceUtils;

import app.util.StringUtils;

public class AdEventListener implements NFAdActionListener {
    public final MyApplication application;

    public AdEventListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    /**
     * Increments the slot's stored click count, which shouldBlockAdLoad compares with minShows; a
     * click also ends the slot's follow-up task.
     */
    @Override
    public void onAdClick(String adLocation, int adType) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String clickCountKey = adLimitConfig.getClickCountKey(adLocation);
        // The count is read with a default of 0 and written back, so a slot's first click stores
        // 1.
        preferenceStore.putInt(clickCountKey, preferenceStore.getPrefs(clickCountKey).getInt(clickCountKey, 0) + 1);
        // Dropping the task clears the tasks entry that onAdShow checks, but the stored
        // slot-plus-type flag set there still stops a new task.
        AdTaskManager.getInstance().removeTask(adLocation);
        DeviceUtils.reportFlurryEvent("click_ad", AdSlotConfig.getInstance().toPrefix(adType));
    }

    @Override
    public void onAdClose(String adLocation, int adType) {
        AdTaskManager.getInstance().removeTask(adLocation);
    }

    @Override
    public boolean shouldBlockAdLoad(String adKey) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        long lastShowTime = 0;
        // Slots listed in PageCodes.pageCodes are timed against one stored last-show time and
        // commonNativeInterval; every other slot uses a second stored time and
        // commonInterstitialInterval.
        if (PageCodes.pageCodes.contains(adKey)) {
            lastShowTime = PreferenceStore.getInstance().getPrefs("nn_llsatsstshowjtimehsjd").getLong("nn_llsatsstshowjtimehsjd", 0);
        } else {
            lastShowTime = PreferenceStore.getInstance().getPrefs("in_llsatsstshowjtimehsjd").getLong("in_llsatsstshowjtimehsjd", 0);
        }
        // A stored time ahead of the current clock is reset to 0, which makes elapsed the whole
        // current time, so the interval check passes.
        if (lastShowTime > currentTimeMillis) {
            adLimitConfig.recordShowTime(adKey, 0);
            lastShowTime = 0;
        }
        adLimitConfig.resetIfExpired();
        long elapsed = currentTimeMillis - lastShowTime;
        int interval = PageCodes.pageCodes.contains(adKey) ? adLimitConfig.commonNativeInterval : adLimitConfig.commonInterstitialInterval;
        boolean allowed = false;
        // Intervals are in seconds: with an interval of 30 the last show must be at least 30000 ms
        // ago, so 20000 ms elapsed leaves allowed false.
        if (elapsed >= interval * 1000) {
            AdLimitConfig.AdLimitRule adLimitRule = adLimitConfig.limitRules.get(adKey);
            boolean withinRule = true;
            // Without a rule for this key only the shared interval applies; with one, all three
            // checks below must pass.
            if (adLimitRule != null) {
                boolean underShowLimit = PreferenceStore.getInstance().getInt(adLimitConfig.getShowCountKey(adKey), 0) < adLimitRule.maxShows;
                boolean underClickLimit = PreferenceStore.getInstance().getInt(adLimitConfig.getClickCountKey(adKey), 0) < adLimitRule.minShows;
                // Math.abs measures the gap either way from the stored LLST_ time; with
                // windowMinutes 60 the required gap is 60000 ms.
                boolean ownIntervalPassed = Math.abs(currentTimeMillis - PreferenceStore.getInstance().getLong("LLST_" + adKey, 0)) >= adLimitRule.windowMinutes * 1000;
                if (!underShowLimit || !underClickLimit || !ownIntervalPassed) {
                    withinRule = false;
                }
            }
            allowed = withinRule;
        }
        // True means the load is blocked, the inverse of allowed.
        return !allowed;
    }

    @Override
    public void onAdShow(String adLocation, int adType) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        adLimitConfig.resetIfExpired();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String showCountKey = adLimitConfig.getShowCountKey(adLocation);
        preferenceStore.putInt(showCountKey, preferenceStore.getPrefs(showCountKey).getInt(showCountKey, 0) + 1);
        adLimitConfig.recordShowTime(adLocation, System.currentTimeMillis());
        PreferenceStore.getInstance().putLong(StringUtils.concat("LLST_", adLocation), Long.valueOf(System.currentTimeMillis()));
        AdTaskManager instance = AdTaskManager.getInstance();
        if (instance != null) {
            AdTaskManager.AdTask adTask = null;
            // The flag is stored before the type is matched and is not cleared here, so each
            // slot-plus-type key gets one task attempt, even when its type matches no task.
            if (DeviceUtils.getBooleanConfig("enablskejadtispdksjw") && !PreferenceStore.getInstance().getBoolean(StringUtils.newBuilder(adLocation).append(NFAdItem.getTypeDesc(adType)).toString(), false) && !instance.tasks.containsKey(adLocation)) {
                PreferenceStore.getInstance().putBoolean(StringUtils.newBuilder(adLocation).append(NFAdItem.getTypeDesc(adType)).toString(), true);
                // Types 2 and 3, 5 and 6, 12 and 14 each pick a task class; any other type, such
                // as 7, leaves adTask null.
                if (adType == 2 || adType == 3) {
                    adTask = new AdTaskManager.TtInterstitialTask(adLocation);
                } else if (adType == 5 || adType == 6) {
                    adTask = new AdTaskManager.TtRewardTask(adLocation);
                } else if (adType == 12) {
                    adTask = new AdTaskManager.InterstitialTask(adLocation);
                } else if (adType == 14) {
                    adTask = new AdTaskManager.RewardTask(adLocation);
                }
                if (adTask != null) {
                    instance.tasks.put(adLocation, adTask);
                    adTask.showTips();
                }
            }
        } else {
            throw null;
        }
        DeviceUtils.reportFlurryEvent("show_ad", AdSlotConfig.getInstance().toPrefix(adType));
    }
}
