package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for the GDT ad SDK's full-screen interstitial. No network: a load with a placement id
 * reports a received ad, an empty id onNoAD; showing it reports opened and exposure, and
 * closed three seconds later.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (Placeholder.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        Placeholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        }, Placeholder.SHOW_TIME);
    }
}
