/*
 * Shows a com.qq.e unified banner created for the loader's activity, with this task as its
 * listener. fetch creates the view, calls setRefresh(0) and starts loading. onADReceive wraps the
 * view in an AdResult and posts an AdSuccessRunnable. The exposed flag makes only the first
 * exposure count and drops later no-ad errors once the banner has been shown. cancel destroys and
 * clears the view, after which getView returns null.
 */
package ad.adapter;

import android.text.TextUtils;
import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;
import ad.loader.core.AdSuccessRunnable;
import app.ad.task.AppExecutor;

import app.device.DeviceUtils;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

public class UnifiedBannerAd extends AdTask implements UnifiedBannerADListener {

    /**
     * Owned by this task from fetch until cancel; getView returns it directly, even before a load
     * succeeds.
     */
    public UnifiedBannerView bannerView;

    public UnifiedBannerAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The null check lets cancel run before fetch, or run twice, without failing.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public boolean fetch() {
        try {
            if (loader == null || loader.getActivity() == null)
                return false;
            bannerView = new UnifiedBannerView(loader.getActivity(), adItem.adKey, this);
            bannerView.setRefresh(0);
            bannerView.loadAD();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onADClicked() {
        reportClick();
    }

    /**
     * Set on the first exposure and never reset by this class.
     */
    public boolean exposed = false;

    @Override
    public void onADExposure() {
        // Later exposure callbacks return early, so reportShow runs at most once per task.
        if (exposed) return;
        exposed = true;
        reportShow();
    }

    @Override
    public void onADReceive() {
        String packageName = "";

        try {
            // Follows a fixed chain of private fields through DeviceUtils.getFieldValue down to a
            // map. The map's "ad_info" entry is parsed as JSON and its "ext" object is read; any
            // failure leaves packageName empty.
            Object baseView = DeviceUtils.getFieldValue(bannerView, "a");
            baseView = DeviceUtils.getFieldValue(baseView, "a");
            baseView = DeviceUtils.getFieldValue(baseView, "d");
            baseView = DeviceUtils.getFieldValue(baseView, "d");
            baseView = DeviceUtils.getFieldValue(baseView, "f");
            baseView = DeviceUtils.getFieldValue(baseView, "a");
            baseView = DeviceUtils.getFieldValue(baseView, "a");

            Map<String, String> adInfo = (Map<String, String>) baseView;
            JSONObject obj = new JSONObject(adInfo.get("ad_info")).getJSONObject("ext");
            try {
                packageName = obj.getString("packagename");
            } catch (Exception e) {
            }
            // Falls back to "pkg_name" when "packagename" is missing or empty.
            if (TextUtils.isEmpty(packageName)) {
                packageName = obj.getString("pkg_name");
            }
        } catch (Exception e) {

        }

        // The banner view itself becomes the result's ad.
        result = new AdResult<>(NFAdType.NF_TX_BANNER, bannerView);
        result.setTag(packageName);
        result.label = getPlacementId();
        AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(this));
    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClosed() {
        reportClose();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Once the banner has been exposed, later no-ad errors are dropped, so a banner already
        // shown is not turned into a failure.
        if (exposed)
            return;
        NFError error = new NFError(adError.getErrorMsg());
        reportError(error);
    }
}
