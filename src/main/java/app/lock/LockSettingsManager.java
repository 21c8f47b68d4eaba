/*
 * Builds lock-screen ad settings from ConfigCache: getLockSettings combines three keys into an
 * AdPlacement, and getRuleForType turns a five-string config list into an AdStatus.
 */
package app.lock;

import app.ad.display.AdCodeNames;
import app.ad.state.AdPlacement;
import app.ad.state.AdProvider;
import app.ad.state.AdStatus;
import app.ad.state.AdTarget;
import app.config.ConfigCache;

import java.util.List;

public final class LockSettingsManager implements AdProvider {
    @Override
    public AdPlacement getLockSettings() {
        // Values up to 0 map to ALL, 1 to 9 to O_ACT, and 10 or more to O_VIEW. For example, 5
        // gives O_ACT. Keys missing from the config read as app_config.json's values.
        Integer targetLevel = ConfigCache.getInstance().getValueOrDefault("showkstyoe", Integer.class, 1);
        // The default of 1 maps to O_ACT.
        AdTarget supportAd;
        if (targetLevel <= 0) {
            supportAd = AdTarget.ALL;
        } else if (targetLevel <= 9) {
            supportAd = AdTarget.O_ACT;
        } else {
            supportAd = AdTarget.O_VIEW;
        }
        int count = ConfigCache.getInstance().getValueOrDefault("xosnsinet", Integer.class, 0);
        long delay = ConfigCache.getInstance().getValueOrDefault("delsyacoskt", Long.class, 0L);
        return new AdPlacement(count, supportAd, delay);
    }

    @Override
    public AdStatus getRuleForType(int ruleType) {
        AdCodeNames codeNames = AdCodeNames.getInstance();

        AdStatus adRule = new AdStatus();
        try {
            // The config key comes from AdCodeNames.codes for ruleType; any failure from the
            // lookup onward is caught and returns the AdStatus as far as it was filled, and a list
            // of any other size leaves it unfilled.
            List<String> ruleValues = ConfigCache.getInstance().getValue(codeNames.codes.get(ruleType), List.class);
            if (5 == ruleValues.size()) {
                // Fields are set in order, so a bad entry leaves earlier fields set and later ones
                // at their defaults; e.g. ["true","2","30","5","0"] gives enabled true, type 2,
                // intervalMinutes 30, maxCount 5, lastIndex 0.
                adRule.enabled = Boolean.valueOf(ruleValues.get(0));
                adRule.type = Integer.valueOf(ruleValues.get(1));
                adRule.intervalMinutes = Integer.valueOf(ruleValues.get(2));
                adRule.maxCount = Integer.valueOf(ruleValues.get(3));
                adRule.lastIndex = Integer.valueOf(ruleValues.get(4));
            }
        } catch (Exception e) {

        }
        return adRule;
    }
}
