/*
 * Wraps the SDK's reward video ad as an AdTask, so the loader can fetch it and receive its
 * lifecycle events. fetch creates the SDK ad with this handler as its listener and starts loading.
 * When onADLoad fires, the handler pulls the advertised package name out of the SDK's internal ad
 * data by reflection. It then stores it as the tag of a new AdResult and posts AdSuccessRunnable
 * to the main thread. Show, click, close and error callbacks are forwarded through the AdTask
 * report methods. Video completion posts AdRewardRunnable.
 */
package ad.adapter;

import android.text.TextUtils;
import android.view.View;

import ad.loader.core.AdLoader;
import ad.loader.core.AdResult;
import ad.loader.core.AdRewardRunnable;
import ad.loader.core.AdSuccessRunnable;
import ad.loader.core.AdTask;

import app.ad.task.AppExecutor;
import ad.loader.core.AdManager;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class RewardVideoAdHandler extends AdTask implements RewardVideoADListener {
    /**
     * Set by fetch and read again in onADLoad, both for reflection and as the payload of the
     * AdResult; it is null until fetch has run.
     */
    public RewardVideoAD rewardVideoAD;

    public RewardVideoAdHandler(NFAdItem adItem, AdLoader loader) {
        super(adItem, loader);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean tryLoadFromCache() {
        // Returning false means this handler never supplies a cached ad, so a result can only come
        // from fetch followed by onADLoad.
        return false;
    }

    @Override
    public boolean fetch() {
        try {
            // The context comes from ad.loader.core.AdManager, not app.ad.manager.AdManager.
            // Passing this as the listener routes every SDK callback to the methods below.
            rewardVideoAD = new RewardVideoAD(AdManager.getInstance().context, adItem.adKey, this, false);
            rewardVideoAD.loadAD();
            return true;
        } catch (Exception e) {
            // A failure in the constructor or in loadAD is reported to the caller as false rather
            // than thrown.
            return false;
        }
    }

    @Override
    public void onADLoad() {
        String packageName="";
        // reads the advertised package name from the SDK's internal ad data via reflection
        try {
            // Each reflective step can throw. The outer catch then leaves packageName empty, and
            // the success path below still runs.
            Field fieldRewardVideoAD = rewardVideoAD.getClass().getDeclaredField("c");
            fieldRewardVideoAD.setAccessible(true);
            Object delegate = fieldRewardVideoAD.get(rewardVideoAD);
            Field delegateField = delegate.getClass().getDeclaredField("a");
            delegateField.setAccessible(true);
            Object inner = delegateField.get(delegate);
            Field innerField = inner.getClass().getDeclaredField("j");
            innerField.setAccessible(true);
            // If the field holds something other than a String array, the cast throws and the
            // outer catch leaves packageName empty.
            String[] adData = (String[]) innerField.get(inner);
            if (adData!=null&&adData.length>0) {
                // Only the first entry is parsed; any further entries are ignored.
                JSONObject jsonObject = new JSONObject(adData[0]);
                JSONObject obj = jsonObject.getJSONObject("ext");
                // packagename is tried first. If it is missing or empty, pkg_name is read, and if
                // that also throws, packageName stays empty.
                try {
                    packageName = obj.getString("packagename");
                }catch (Exception e){}
                if (TextUtils.isEmpty(packageName)){
                    packageName = obj.getString("pkg_name");
                }
            }
        } catch (Exception e) {}
        // The result is built and success is posted even when reflection failed, so the caller
        // sees an empty tag rather than a load error.
        result = new AdResult<>(NFAdType.NF_TX_REWARD, rewardVideoAD);
        result.setTag(packageName);
        result.label = getPlacementId();
        // Success is posted through AppExecutor with zero delay rather than called inline.
        AppExecutor.postToMainDelayed(0L,new AdSuccessRunnable(this));
    }

    @Override
    public void onADShow() {
        reportShow();
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        reportClick();
    }

    @Override
    public void onVideoComplete() {
        // The reward is signalled on video completion, while onReward does nothing, so one reward
        // is posted for each completed video.
        AppExecutor.postToMainDelayed(0L,new AdRewardRunnable(this));
    }

    @Override
    public void onADClose() {
        reportClose();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onError(AdError adError) {
        // Only the SDK's message text is carried into the NFError; the error code is not passed
        // on.
        reportError(new NFError(adError.getErrorMsg()));
    }
}
