package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for the GDT ad SDK's banner view. No network: loadAD with a placement id fills the view
 * with the placeholder "Ad" and reports it received, with an empty id onNoAD; the exposure is
 * reported when the view is attached, a tap reports the click.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (Placeholder.isEmpty(posId)) {
                    listener.onNoAD(Placeholder.noAd());
                    return;
                }
                removeAllViews();
                addView(Placeholder.view(getContext(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onADClicked();
                    }
                }));
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) listener.onADExposure();
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
