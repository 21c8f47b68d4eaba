package com.bytedance.sdk.openadsdk.component.splash;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.comm.util.Placeholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the bytedance ad SDK's splash ad class (component.splash.e, which the app casts to
 * for its media extras): a placeholder "Ad" view that reports its show once a listener is set,
 * a click when tapped, and its time-over after three seconds.
 */
public class e implements TTSplashAd {

    private final View view;
    private AdInteractionListener listener;

    public e(Context context) {
        view = TTAdNative.placeholderView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 1);
            }
        });
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 1);
            }
        });
        Placeholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, Placeholder.SHOW_TIME);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }
}
