/*
 * Closes the shared popup, then either opens an ExitDialog or hides an ad display, depending on a
 * stored boolean flag. The callback is read as a MenuCallback, and its outer owner supplies two
 * things. Its primary flag chooses both the preference key and whether AdController or
 * BackupController is affected. Its activity reference hosts the dialog.
 */
package app.ads.popup;

import android.app.Activity;
import android.view.View;

import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.cache.PreferenceStore;
import app.ui.charging.DialogResult;
import app.ui.charging.ExitDialog;
import app.ui.charging.MenuClickListener;

public final class DismissClickListener implements View.OnClickListener {

    public final PopupHolder.DismissCallback callback;

    public DismissClickListener(PopupHolder.DismissCallback dismissCallback) {
        callback = dismissCallback;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before anything else, so it closes even when a later step throws.
        PopupHolder.popup.dismiss();
        // Any DismissCallback that is not a MenuCallback throws ClassCastException here.
        MenuClickListener.MenuCallback holder = (MenuClickListener.MenuCallback) callback;
        PreferenceStore store = PreferenceStore.getInstance();
        // Primary and backup use separate keys, so each keeps its own flag.
        String key = holder.outer.owner.primary ? "deedb_dnb_dfnsdfsd_fsd" : "dadsdee12db_dnb_dfnsdfsd_fsd";
        // A missing key reads as true, so the first click on either side opens the dialog.
        if (store.getPrefs(key).getBoolean(key, true)) {
            Activity activity = holder.outer.owner.activityRef.get();
            // For a finishing activity nothing more happens: no dialog, and the flag is left
            // unchanged.
            if (!activity.isFinishing()) {
                ExitDialog dialog = new ExitDialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                // DialogResult gets the same holder, so the dialog's outcome is handled with the
                // same owner.
                dialog.listener = new DialogResult(holder);
                dialog.show();
            }
        } else {
            // For either value of primary this picks the same key that was just read. That turns
            // the flag from false back to true, so the next click opens the dialog again.
            PreferenceStore.getInstance().putBoolean(!holder.outer.owner.primary ? "dadsdee12db_dnb_dfnsdfsd_fsd" : "deedb_dnb_dfnsdfsd_fsd", true);
            if (holder.outer.owner.primary) {
                AdController.getInstance().display.setVisible(false);
            } else {
                BackupController.getInstance().display.setVisible(false);
            }
        }
    }
}
