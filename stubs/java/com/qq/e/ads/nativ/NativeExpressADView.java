package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

/**
 * Stand-in for the GDT ad SDK's native express ad view: shows the placeholder "Ad"; render()
 * reports render success and exposure, a tap reports the click.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener adListener) {
        super(context);
        this.listener = adListener;
        addView(Placeholder.view(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        }));
    }

    public void render() {
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }
}
