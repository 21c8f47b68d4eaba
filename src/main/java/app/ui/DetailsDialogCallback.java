/*
 * Receives the download dialog's callbacks for DetailsDataActivity through its DialogHost. A
 * download request asks for storage permission and records the pending state and type. A close
 * request cancels the loading dialog, if there is one.
 */
package app.ui;

import app.contacts.PermissionUtils;
import app.ui.dialog.DownloadDialog;

import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.data.model.CallShowData;

public class DetailsDialogCallback implements DownloadDialog.DownloadListener {
    public final DetailsDataActivity.DialogHost outer;

    public DetailsDialogCallback(DetailsDataActivity.DialogHost outer) {
        this.outer = outer;
    }

    @Override
    public void onDownloadRequested(CallShowData entity, int type) {
        PermissionUtils.requestStoragePermission(outer.activity);
        // Set after the request so DetailsDismissListener keeps the dialog reference while the
        // permission is pending.
        outer.activity.pendingDialog = true;
        outer.activity.dialogPosition = type;
    }

    @Override
    public void onCloseRequested() {
        if (outer.activity.loadingDialog != null) {
            outer.activity.loadingDialog.cancel();
            // Cleared after cancel so a second close does nothing.
            outer.activity.loadingDialog = null;
        }
    }
}
