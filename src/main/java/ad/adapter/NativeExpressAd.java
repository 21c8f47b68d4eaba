/*
 * Loads one feed-style express ad through the com.qq.e NativeExpressAD API, with this task acting
 * as its listener. fetch builds the loader with full width and automatic height and asks for one
 * ad. onADLoaded wraps the first view in an AdResult and posts an AdSuccessRunnable, while onNoAD
 * reports an error. The exposure, click and close callbacks forward to reportShow, reportClick and
 * reportClose. getView hands back the loaded view once result is set.
 */
package ad.adapter;

import android.text.TextUtils;
import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdTask;
import ad.loader.core.AdSuccessRunnable;
import ad.loader.core.AdManager;
import app.ad.task.AppExecutor;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告
 */
public class NativeExpressAd extends AdTask implements NativeExpressAD.NativeExpressADListener {

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public View getView() {
        // result is null before a successful load, so no view is available then.
        if (result == null)
            return null;
        return (NativeExpressADView) result.ad;
    }

    public NativeExpressAD expressAd;

    @Override
    public boolean fetch() {

        try {
            // Uses AdManager's application context, so unlike the activity-based tasks this fetch
            // checks for no loader activity.
            expressAd = new NativeExpressAD(AdManager.getInstance().context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adItem.adKey, this);
            expressAd.loadAD(1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public NativeExpressAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        String packageName = "";
        try {
            // Walks private fields a and then p by reflection to reach a JSONObject, then reads
            // its "ext" object; any failure along this path leaves packageName empty.
            NativeExpressADView view = list.get(0);
            Field field = view.getClass().getDeclaredField("a");
            field.setAccessible(true);
            Object obj = field.get(view);
            field = obj.getClass().getDeclaredField("p");
            field.setAccessible(true);
            JSONObject jsonObject = (JSONObject) field.get(obj);
            JSONObject ext = jsonObject.getJSONObject("ext");
            try {
                // "packagename" is tried first. If it is missing or empty, "pkg_name" is read, and
                // a failure there is caught by the outer handler.
                packageName = ext.getString("packagename");
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = ext.getString("pkg_name");
            }
        } catch (Exception e) {

        }
        // The result is set directly in this SDK callback, not inside a posted Runnable; only the
        // success notice goes through AppExecutor.
        result = new AdResult<>(NFAdType.NF_TX_NATIVE, list.get(0));
        result.setTag(packageName);
        result.label = getPlacementId();
        AppExecutor.postToMainDelayed(0, new AdSuccessRunnable(this));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        reportShow();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        reportClick();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        reportClose();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Reported without posting to AppExecutor, using the SDK's error message text.
        NFError error = new NFError(adError.getErrorMsg());
        reportError(error);
    }

}
