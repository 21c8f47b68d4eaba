/*
 * Abstract base for the ad loader's config provider: it supplies the native ad layout, returns -1
 * as the cached ad id and computes a banner size.
 */
package app.ad.api;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdLoadConfigProvider;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.spark.show.flash.cn.R;
import app.device.DeviceUtils;

public abstract class AdLoadConfig implements NFAdLoadConfigProvider {

    public static NFAdSize getBannerSize() {
        // For example, a 360 dp wide screen yields a 310 by 250 size.
        return NFAdSize.create(DeviceUtils.getScreenWidthDp() - 50, 250);
    }

    @Override
    public int getNativeLayoutRes(int i) {
        // 返回native ad_cn模板
        return R.layout.native_ad;
    }

    @Override
    public int getCachedAdId() {
        return -1;
    }
}
