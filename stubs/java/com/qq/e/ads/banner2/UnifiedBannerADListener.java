package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's banner callbacks.
 */
public interface UnifiedBannerADListener {
    void onADClicked();

    void onADExposure();

    void onADReceive();

    void onADCloseOverlay();

    void onADClosed();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onNoAD(AdError error);
}
