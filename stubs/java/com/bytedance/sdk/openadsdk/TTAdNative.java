/*
 * Each load runs failIfEmpty, then posts an anonymous ad to Placeholder.MAIN; the ad sends its
 * events to the interaction listener last set on it and skips them when none is set.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.component.splash.e;
import com.qq.e.comm.util.Placeholder;

import java.util.Collections;

/**
 * Stand-in for the bytedance ad SDK's ad loader (TTAdNative). No network: a load with a code id
 * fills with a plain placeholder ad, a load with an empty code id answers through onError. The
 * answer comes later on the main thread, as from the SDK; a shown full-screen or reward ad closes
 * after three seconds.
 */
public class TTAdNative {

    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /** The placeholder ad view that both ad SDK stand-ins show, here at least 300 px wide. */
    public static View placeholderView(Context context, View.OnClickListener onClick) {
        View view = Placeholder.view(context, onClick);
        view.setMinimumWidth(300);
        return view;
    }

    /** A full-screen ad stays up for three seconds of app time, then reports its close. */
    static void closeLater(Runnable close) {
        Placeholder.MAIN.postDelayed(close, Placeholder.SHOW_TIME);
    }

    private boolean failIfEmpty(AdSlot slot, final ErrorListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            Placeholder.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-1, "no ad for an empty code id");
                }
            });
            return true;
        }
        return false;
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        if (failIfEmpty(slot, listener)) return;
        final TTNativeExpressAd ad = new TTNativeExpressAd() {
            TTNativeExpressAd.ExpressAdInteractionListener interaction;
            final View view = placeholderView(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interaction != null) interaction.onAdClicked(v, 4);
                }
            });

            @Override
            public View getExpressAdView() {
                return view;
            }

            @Override
            public void setExpressInteractionListener(TTNativeExpressAd.ExpressAdInteractionListener listener) {
                interaction = listener;
            }

            @Override
            public void render() {
                if (interaction == null) return;
                interaction.onRenderSuccess(view, view.getWidth(), view.getHeight());
                interaction.onAdShow(view, 4);
            }
        };
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        if (failIfEmpty(slot, listener)) return;
        final e ad = new e(context);
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (failIfEmpty(slot, listener)) return;
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd() {
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interaction;

            @Override
            public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
                interaction = listener;
            }

            @Override
            public void showFullScreenVideoAd(Activity activity) {
                Placeholder.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interaction == null) return;
                        // Show and completion are posted together and the close follows on a
                        // timer; in the SDK, completion comes when the video ends and the close
                        // when the user closes the ad.
                        interaction.onAdShow();
                        interaction.onVideoComplete();
                    }
                });
                closeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (interaction != null) interaction.onAdClose();
                    }
                });
            }
        };
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (failIfEmpty(slot, listener)) return;
        final TTRewardVideoAd ad = new TTRewardVideoAd() {
            TTRewardVideoAd.RewardAdInteractionListener interaction;

            @Override
            public void setRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener) {
                interaction = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                Placeholder.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interaction == null) return;
                        interaction.onAdShow();
                        interaction.onVideoComplete();
                        // The reward is verified at show time and is always true; the SDK reports
                        // it only once the video has been watched.
                        interaction.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                    }
                });
                closeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (interaction != null) interaction.onAdClose();
                    }
                });
            }
        };
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }

    /** The error callback every load listener has. */
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        /**
         * Never called by this stub; the SDK calls it when the splash load times out.
         */
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
