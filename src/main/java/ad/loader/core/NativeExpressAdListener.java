/*
 * Passes an express banner's callbacks on to the LayoutAdLoader that rendered it, always using the
 * native banner ad type. Clicks and shows go through the loader's notify methods, and shows take
 * hasTag from the AdResult given at construction. A render failure goes only to the show listener,
 * and only while the loader isn't destroyed.
 */
package ad.loader.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public class NativeExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final LayoutAdLoader owner;
    public final AdResult result;

    public NativeExpressAdListener(LayoutAdLoader owner, AdResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onAdClicked(View view, int type) {
        owner.notifyAdClick(NFAdType.NF_TT_NATIVE_BANNER);
    }

    @Override
    public void onAdShow(View view, int type) {
        owner.notifyAdShow(NFAdType.NF_TT_NATIVE_BANNER, view, result.hasTag);
    }

    /**
     * Only the message becomes the NFError; the code is dropped, and neither the action listener
     * nor the waterfall hears of the failure.
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {
        NFError error = new NFError(msg);
        NFAdShowListener listener = owner.showListener;
        if (listener != null && !owner.destroyed) {
            listener.onError(NFAdType.NF_TT_NATIVE_BANNER, error);
        }
    }

    /**
     * Nothing to do here, because the show is reported by onAdShow.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
