/*
 * Builds a TextView with the clean result text and adds it through the WindowManager as a centered
 * overlay window. The window is removed after 3000 ms on the main thread or on a tap, whichever
 * comes first. The window type is TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before
 * it; both need overlay access.
 */
package app.ui.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ad.state.ActionResult;
import app.ad.task.AppExecutor;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

/**
 * The clean-up scene as a small window over other apps instead of the FineLines page: it shows
 * the clean result for three seconds, or until tapped. Needs overlay access.
 */
public class JunkCleanScreen {
    public final Context context;

    public JunkCleanScreen(Context context) {
        this.context = context;
    }

    /**
     * ACTION_FAILED when the window can't be added, as without overlay access.
     */
    public ActionResult runCleanup() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final TextView view = new TextView(context);
        view.setText(R.string.junk_cled);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC1F1F2E);
        view.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 48 px on a screen of density 3.0.
        int padding = DeviceUtils.dipToPxWithContext(context, 16);
        view.setPadding(padding, padding, padding, padding);
        // WRAP_CONTENT sizes the window to the text. FLAG_NOT_FOCUSABLE leaves key input with the
        // app below, and TRANSLUCENT lets the semi-transparent background show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            // addView throws when the window can't be shown, and then neither the tap handler nor
            // the timer is set up.
            windowManager.addView(view, params);
        } catch (Exception e) {
            return ActionResult.ACTION_FAILED;
        }
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                // The parent check lets close run twice: after a tap removes the view, the delayed
                // run finds no parent and skips removeView.
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        AppExecutor.postToMainDelayed(3000, close);
        return ActionResult.ACTION_SUCCESS;
    }
}
