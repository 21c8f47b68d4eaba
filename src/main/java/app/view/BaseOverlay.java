package app.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;

import app.ad.event.FlagHolder;
import app.ui.callview.IncomingCallOverlay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for overlay views added through the WindowManager. Knows how to remove the
 * overlay view and release what it plays.
 */
public abstract class BaseOverlay {
    public Context context;
    public View view;
    public WindowManager windowManager;
    public boolean destroyed = false;
    public boolean shown = false;

    public abstract void init();

    /**
     * Any FlagHolder event dismisses the overlay. This assumes the subclass is
     * IncomingCallOverlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(FlagHolder event) {
        ((IncomingCallOverlay) this).dismiss();
    }

    public <T extends View> T findView(@IdRes int id) {
        return view.findViewById(id);
    }

    public void dismiss() {
        // The flag makes repeated calls no-ops.
        if (destroyed) return;
        try {
            // An overlay that was never attached (closed within the show delay, or its add
            // failed), or that the system has taken away since, has no view to remove.
            if (shown && view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
            IncomingCallOverlay fragment = (IncomingCallOverlay) this;
            if (fragment.videoView != null) {
                fragment.videoView.stopPlayback();
                fragment.videoView = null;
            }
            // The ringer is restored only when it was silenced for this call.
            if (fragment.audioState != null && fragment.audioState.started) {
                fragment.audioState.setSilenced(false);
            }
            // Set only after the view was removed. If removal or cleanup throws, the overlay is
            // still marked closed below and the app runs on.
            destroyed = true;
        } catch(Exception e) {
            destroyed = true;
        }
        EventBus.getDefault().unregister(this);
    }
}
