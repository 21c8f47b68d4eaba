/*
 * Confirmation dialog with cancel and OK buttons, shown with the Dlg style over a transparent
 * window background. Cancel only dismisses. When a listener is set, OK writes false under the
 * page's primary or backup preference key and makes the matching AdController or BackupController
 * display visible. It reaches the page through DialogResult, MenuCallback and MenuClickListener.
 * Both buttons clear the listener after dismissing, so a callback acts at most once.
 */
package app.ui.charging;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.cache.PreferenceStore;

import com.spark.show.flash.cn.R;

public class ExitDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    public Context context;
    public DialogCallback listener;

    public ExitDialog(Context ctx) {
        super(ctx, R.style.Dlg);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        context = ctx;
    }

    public void onCancel(DialogInterface di) {}

    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cancel_button) {
            dismiss();
            listener = null;
        } else if (id == R.id.ok_button) {
            if (listener != null) {
                // The listener must be a DialogResult, or this cast throws ClassCastException.
                DialogResult result = (DialogResult) listener;
                // These keys match the ones MenuClickListener reads to choose its enable or
                // disable label.
                PreferenceStore.getInstance().putBoolean(result.menu.outer.owner.primary ? "deedb_dnb_dfnsdfsd_fsd" : "dadsdee12db_dnb_dfnsdfsd_fsd", false);

                if (result.menu.outer.owner.primary) {
                    AdController.getInstance().display.setVisible(true);
                } else {
                    BackupController.getInstance().display.setVisible(true);
                }
            }

            dismiss();
            listener = null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lb);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);

        setOnCancelListener(this);
    }

    public interface DialogCallback {}
}
