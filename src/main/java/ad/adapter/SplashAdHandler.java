/*
 * Wraps the SDK's splash ad as an AdTask. fetch only loads the ad, and the loader's container is
 * handed back as the view. When onADLoaded fires, a chain of reflective reads takes the ad's JSON
 * from SDK internals to recover the advertised package name. That name becomes the tag of the
 * AdResult, and success is posted to the main thread. Dismiss, present, click and no-ad callbacks
 * map to the AdTask report methods. Tick and exposure events are ignored.
 */
package ad.adapter;

import android.text.TextUtils;
import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdSuccessRunnable;
import ad.loader.core.AdTask;

import app.ad.task.AppExecutor;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class SplashAdHandler extends AdTask implements SplashADListener {
    public SplashAD splashAD;

    public SplashAdHandler(NFAdItem adItem, AdLoader loader) {
        super(adItem, loader);
    }

    @Override
    public View getView() {
        // Returns the loader's container rather than an SDK view.
        return loader.container;
    }

    @Override
    public boolean fetch() {
        try {
            // A loader and an activity are both required; without either, the load is refused with
            // false before any SDK object is created.
            if (loader == null || loader.getActivity() == null) return false;
            splashAD = new SplashAD(loader.getActivity(), adItem.adKey, this);
            // Loads the ad without showing it. The outcome arrives later through onADLoaded or
            // onNoAD.
            splashAD.fetchAdOnly();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onADDismissed() {
        reportClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        reportError(new NFError(adError.getErrorMsg()));
    }

    @Override
    public void onADPresent() {
        reportShow();
    }

    @Override
    public void onADClicked() {
        reportClick();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        String packageName="";
        // reads the advertised package name from the SDK's internal ad data via reflection
        try {
            // The JSON is read from a field of the ad data's superclass. A change in any of these
            // layouts throws and leaves packageName empty.
            Class<?> splashAD = Class.forName("com.qq.e.ads.splash.SplashAD");
            // The field is looked up on SplashAD itself rather than on this.splashAD.getClass(),
            // so it is still found if the instance is a subclass. The local Class named splashAD
            // hides the field only inside this try block.
            Field delegateField = splashAD.getDeclaredField("a");
            delegateField.setAccessible(true);
            Object delegate = delegateField.get(this.splashAD);
            Field innerField = delegate.getClass().getDeclaredField("a");
            innerField.setAccessible(true);
            Object inner = innerField.get(delegate);
            Field adDataField = inner.getClass().getDeclaredField("g");
            adDataField.setAccessible(true);
            Object adData = adDataField.get(inner);
            Field jsonField = adData.getClass().getSuperclass().getDeclaredField("H");
            jsonField.setAccessible(true);
            // A null value makes getJSONObject throw, and a non-JSONObject value makes the cast
            // throw. In both cases the outer catch leaves packageName empty.
            JSONObject jsonObject = (JSONObject) jsonField.get(adData);
            JSONObject obj = jsonObject.getJSONObject("ext");
            try {
                packageName = obj.getString("packagename");
            }catch (Exception e){}
            if (TextUtils.isEmpty(packageName)){
                packageName = obj.getString("pkg_name");
            }
        } catch (Exception e) {}
        // Here splashAD is the field again, the SDK ad object, because the Class local went out of
        // scope with the try block.
        result = new AdResult<>(NFAdType.NF_TX_SPLASH, splashAD);
        result.setTag(packageName);
        result.label = getPlacementId();
        AppExecutor.postToMainDelayed(0L,new AdSuccessRunnable(this));
    }
}
