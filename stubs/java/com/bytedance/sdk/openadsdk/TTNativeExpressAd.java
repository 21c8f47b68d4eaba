package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the bytedance ad SDK's express (banner) ad.
 */
public interface TTNativeExpressAd {

    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
