package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for the GDT ad SDK's reward video. No network: a load with a placement id reports a
 * loaded ad, an empty id onError; showing it reports show, exposure, the reward and completion, then
 * close three seconds later.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (Placeholder.isEmpty(posId)) {
                    listener.onError(Placeholder.noAd());
                    return;
                }
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD(Activity activity) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
            }
        });
        Placeholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        }, Placeholder.SHOW_TIME);
    }
}
