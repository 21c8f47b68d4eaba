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
        Integer lAll = (Integer) ConfigCache.getInstance().getValueOrDefault("showkstyoe", Integer.class, 1);
        AdTarget supportAd;
        if (lAll <= 0) {
            supportAd = AdTarget.ALL;
        } else if (lAll <= 9) {
            supportAd = AdTarget.O_ACT;
        } else {
            supportAd = AdTarget.O_VIEW;
        }
        int bck = (int) ConfigCache.getInstance().getValueOrDefault("xosnsinet", Integer.class, 0);
        long length = (long) ConfigCache.getInstance().getValueOrDefault("delsyacoskt", Long.class, 0L);
        return new AdPlacement(bck, supportAd, length);
    }

    @Override
    public AdStatus getRuleForType(int ruleType) {
        AdCodeNames adManager = AdCodeNames.getInstance();

        AdStatus adRule = new AdStatus();
        try {
            // Parse errors are swallowed, and fields parsed before the failing entry keep their
            // values.
            List<String> cacheRuleVal = ConfigCache.getInstance().getValue(adManager.codes.get(ruleType), List.class);
            if (5 == cacheRuleVal.size()) {
                adRule.enabled = Boolean.valueOf(cacheRuleVal.get(0));
                adRule.type = Integer.valueOf(cacheRuleVal.get(1));
                adRule.intervalMinutes = Integer.valueOf(cacheRuleVal.get(2));
                adRule.maxCount = Integer.valueOf(cacheRuleVal.get(3));
                adRule.lastIndex = Integer.valueOf(cacheRuleVal.get(4));
            }
        } catch (Exception e) {

        }
        return adRule;
    }
}
