/*
 * Carries one public ruleType int as an AdConfig, with no behaviour.
 */
package app.lock;

import app.ad.state.AdConfig;

public final class LockRuleData implements AdConfig {
    public int ruleType;
}
