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

/**
 * Applies per-slot show and click limits to ad loads and persists each show and click in
 * PreferenceStore.
 */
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
    public void onAdClick(String str, int i) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String clickCountKey = adLimitConfig.getClickCountKey(str);
        preferenceStore.putInt(clickCountKey, preferenceStore.getPrefs(clickCountKey).getInt(clickCountKey, 0) + 1);
        AdTaskManager.getInstance().removeTask(str);
        DeviceUtils.reportFlurryEvent("click_ad", AdSlotConfig.getInstance().toPrefix(i));
    }

    /**
     * Dropping the task lets a later show of this slot create a new one.
     */
    @Override
    public void onAdClose(String str, int i) {
        AdTaskManager.getInstance().removeTask(str);
    }

    /**
     * Returns true to block. A load passes only when the shared interval since the last recorded
     * show has elapsed and, if the slot has a rule, its show count, click count and own interval
     * are all within limits.
     */
    @Override
    public boolean shouldBlockAdLoad(String str) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        long j = 0;
        if (PageCodes.pageCodes.contains(str)) {
            j = PreferenceStore.getInstance().getPrefs("nn_llsatsstshowjtimehsjd").getLong("nn_llsatsstshowjtimehsjd", 0);
        } else {
            j = PreferenceStore.getInstance().getPrefs("in_llsatsstshowjtimehsjd").getLong("in_llsatsstshowjtimehsjd", 0);
        }
        // A stored time in the future, as after the clock moves back, is reset to 0 so the
        // interval check cannot block until the clock catches up.
        if (j > currentTimeMillis) {
            adLimitConfig.recordShowTime(str, 0);
            j = 0;
        }
        adLimitConfig.resetIfExpired();
        long j2 = currentTimeMillis - j;
        int i = PageCodes.pageCodes.contains(str) ? adLimitConfig.commonNativeInterval : adLimitConfig.commonInterstitialInterval;
        boolean z = false;
        // Intervals are in seconds; 30 gives 30000 ms.
        if (j2 >= ((long) (i * 1000))) {
            AdLimitConfig.AdLimitRule adLimitRule = adLimitConfig.limitRules.get(str);
            boolean z2 = true;
            // Slots without a rule are limited only by the shared interval.
            if (adLimitRule != null) {
                boolean z3 = PreferenceStore.getInstance().getInt(adLimitConfig.getShowCountKey(str), 0) < adLimitRule.maxShows;
                boolean z4 = PreferenceStore.getInstance().getInt(adLimitConfig.getClickCountKey(str), 0) < adLimitRule.minShows;
                // With abs, a clock moved backwards counts as elapsed time rather than a negative
                // gap.
                boolean z5 = Math.abs(currentTimeMillis - PreferenceStore.getInstance().getLong("LLST_" + str, 0)) >= ((long) (adLimitRule.windowMinutes * 1000));
                if (!z3 || !z4 || !z5) {
                    z2 = false;
                }
            }
            z = z2;
        }
        return !z;
    }

    /**
     * Counters are reset if expired before incrementing, so this show lands in the fresh period.
     * The "LLST_" time written here is the one shouldBlockAdLoad reads.
     */
    @Override
    public void onAdShow(String str, int i) {
        AdLimitConfig adLimitConfig = AdLimitConfig.getInstance();
        adLimitConfig.resetIfExpired();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String showCountKey = adLimitConfig.getShowCountKey(str);
        preferenceStore.putInt(showCountKey, preferenceStore.getPrefs(showCountKey).getInt(showCountKey, 0) + 1);
        adLimitConfig.recordShowTime(str, System.currentTimeMillis());
        PreferenceStore.getInstance().putLong(StringUtils.concat("LLST_", str), Long.valueOf(System.currentTimeMillis()));
        AdTaskManager instance = AdTaskManager.getInstance();
        if (instance != null) {
            AdTaskManager.AdTask adTask = null;
            // A follow-up task is made at most once per slot and type, tracked by a persisted flag
            // keyed by slot plus type description, and only when no task is already held for the
            // slot.
            if (DeviceUtils.getBooleanConfig("enablskejadtispdksjw") && !PreferenceStore.getInstance().getBoolean(StringUtils.newBuilder(str).append(NFAdItem.getTypeDesc(i)).toString(), false) && !instance.tasks.containsKey(str)) {
                PreferenceStore.getInstance().putBoolean(StringUtils.newBuilder(str).append(NFAdItem.getTypeDesc(i)).toString(), true);
                // Only types 2, 3, 5, 6, 12 and 14 create a task; any other type creates none.
                if (i == 2 || i == 3) {
                    adTask = new AdTaskManager.TtInterstitialTask(str);
                } else if (i == 5 || i == 6) {
                    adTask = new AdTaskManager.TtRewardTask(str);
                } else if (i == 12) {
                    adTask = new AdTaskManager.InterstitialTask(str);
                } else if (i == 14) {
                    adTask = new AdTaskManager.RewardTask(str);
                }
                if (adTask != null) {
                    instance.tasks.put(str, adTask);
                    adTask.showTips();
                }
            }
        } else {
            throw null;
        }
        DeviceUtils.reportFlurryEvent("show_ad", AdSlotConfig.getInstance().toPrefix(i));
    }
}
