package app.ui;

import android.app.Activity;

import app.ad.api.AdLoadConfig;
import app.ad.api.AdSlotConfig;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;

import java.util.List;

/**
 * An {@link AdLoadConfig} bound to a {@link BaseAdActivity}, a placement key,
 * a flag and an ad size.
 *
 * @see AdSlotConfig#getAdsWithDefaults(String, boolean)
 * @see BaseAdActivity
 */
public class AdConfigProvider extends AdLoadConfig {

    /** The activity returned as the show-context. */
    public final BaseAdActivity activity;

    /** Identifies which ad placement to query for ads. */
    public final String placementKey;

    /**
     * Passed as the second argument to getAdsWithDefaults on every load.
     */
    public final boolean useDefaults;

    /**
     * The requested ad size, returned exactly as given.
     */
    public final NFAdSize adSize;

    public AdConfigProvider(BaseAdActivity activity, String placementKey,
                            boolean useDefaults, NFAdSize adSize) {
        super();
        this.activity = activity;
        this.placementKey = placementKey;
        this.useDefaults = useDefaults;
        this.adSize = adSize;
    }

    @Override
    public Activity getAdShowActivityContext() {
        return activity;
    }

    @Override
    public NFAdSize getAdSize() {
        return adSize;
    }

    @Override
    public List<NFAdItem> getLoadAdConfig() {
        // Fetched on each call and never stored, so every load queries the current slot config.
        return AdSlotConfig.getInstance().getAdsWithDefaults(placementKey, useDefaults);
    }
}
