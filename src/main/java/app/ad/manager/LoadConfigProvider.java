/*
 * Provides a fixed load configuration: the given ad items and the activity used to show them. The
 * ad size is null, the cached ad id is -1 and the native layout resource is 0. The AdManager
 * argument is not stored.
 */
package app.ad.manager;

import android.app.Activity;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdLoadConfigProvider;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;

import java.util.List;

public class LoadConfigProvider implements NFAdLoadConfigProvider {
    public final List adItems;
    public final Activity showActivity;

    public LoadConfigProvider(AdManager adManager, List list, Activity activity) {
        this.adItems = list;
        this.showActivity = activity;
    }

    @Override
    public List<NFAdItem> getLoadAdConfig() {
        // The raw List is returned as List<NFAdItem> unchecked, so its elements must all be
        // NFAdItem.
        return adItems;
    }

    @Override
    public NFAdSize getAdSize() {
        return null;
    }

    @Override
    public Activity getAdShowActivityContext() {
        return showActivity;
    }

    @Override
    public int getCachedAdId() {
        return -1;
    }

    @Override
    public int getNativeLayoutRes(int i) {
        return 0;
    }
}
