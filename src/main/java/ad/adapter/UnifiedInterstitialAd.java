/*
 * Loads a com.qq.e full-screen interstitial for the loader's activity, with this task as its
 * listener. fetch creates the ad and calls loadFullScreenAD. It returns true once loading has
 * started, or false when there is no activity or an exception occurs. onADReceive reads the
 * package name by reflection, wraps the ad object in an AdResult and posts an AdSuccessRunnable.
 * The show, click and close callbacks forward to the report methods, onNoAD reports an error, and
 * getView returns null.
 */
package ad.adapter;

import android.text.TextUtils;
import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;
import ad.loader.core.AdSuccessRunnable;
import app.ad.task.AppExecutor;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class UnifiedInterstitialAd extends AdTask implements UnifiedInterstitialADListener {

    public UnifiedInterstitialAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    @Override
    public boolean tryLoadFromCache() {
        // Always false: no cached interstitial is offered.
        return false;
    }

    public UnifiedInterstitialAD interstitialAd;

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean fetch() {
        try {
            // Without an attached activity no ad is created and fetch returns false.
            if (loader == null || loader.getActivity() == null)
                return false;
            interstitialAd = new UnifiedInterstitialAD(loader.getActivity(), adItem.adKey, this);
            interstitialAd.loadFullScreenAD();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onADReceive() {
        String packageName = "";
        try {
            // Follows private fields a, a, c and h to a JSONObject and reads its "ext" object.
            // "packagename" is tried first, and "pkg_name" is used if that is missing or empty.
            Field field = interstitialAd.getClass().getDeclaredField("a");
            field.setAccessible(true);
            Object obj = field.get(interstitialAd);
            field = obj.getClass().getDeclaredField("a");
            field.setAccessible(true);
            obj = field.get(obj);
            field = obj.getClass().getDeclaredField("c");
            field.setAccessible(true);
            obj = field.get(obj);
            field = obj.getClass().getDeclaredField("h");
            field.setAccessible(true);
            JSONObject jsonObject = (JSONObject) field.get(obj);
            JSONObject ext = jsonObject.getJSONObject("ext");

            try {
                packageName = ext.getString("packagename");
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = ext.getString("pkg_name");
            }
        } catch (Exception e) {
            // Failures are swallowed here; packageName stays empty and the load continues as a
            // success.
            e.getLocalizedMessage();
        }
        // The interstitial object itself, not a view, becomes the result's ad.
        result = new AdResult<>(NFAdType.NF_TX_INTERSTITIAL, interstitialAd);
        result.setTag(packageName);
        result.label = getPlacementId();
        AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(this));
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADExposure() {
        reportShow();
    }

    @Override
    public void onADClicked() {
        reportClick();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        reportClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        NFError error = new NFError(adError.getErrorMsg());
        reportError(error);
    }
}
