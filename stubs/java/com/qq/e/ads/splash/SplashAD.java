package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for the GDT ad SDK's splash ad. No network: fetchAdOnly with a placement id reports a
 * loaded ad, with an empty id onNoAD; showAd puts the placeholder "Ad" into the container, reports
 * present and exposure, and dismisses after three seconds; a tap reports the click.
 */
public class SplashAD {

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (Placeholder.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                } else {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(Placeholder.view(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }));
        listener.onADPresent();
        listener.onADExposure();
        Placeholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, Placeholder.SHOW_TIME);
    }
}
