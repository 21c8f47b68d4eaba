package app.view;

import android.view.KeyEvent;
import android.view.View;

import app.ui.callview.IncomingCallOverlay;

/**
 * Closes the overlay when Back is pressed. The owner must be an IncomingCallOverlay or the cast
 * fails.
 */
public class BackKeyListener implements View.OnKeyListener {
    public final BaseOverlay owner;

    public BackKeyListener(BaseOverlay overlay) {
        owner = overlay;
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only the key-up is consumed. Key-down returns false and passes on.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((IncomingCallOverlay)owner).dismiss();
                return true;
            }
        }
        return false;
    }
}
