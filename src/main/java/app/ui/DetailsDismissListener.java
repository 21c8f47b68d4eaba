package app.ui;

import android.content.DialogInterface;

import com.spark.show.flash.cn.act.DetailsDataActivity;

public class DetailsDismissListener implements DialogInterface.OnDismissListener {
    public final DetailsDataActivity.DialogHost outer;

    public DetailsDismissListener(DetailsDataActivity.DialogHost outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling also dismisses, so the reference is cleared on every close, except while the
        // dialog waits for the storage permission: onResume shows it again.
        if (!outer.activity.pendingDialog) outer.activity.loadingDialog = null;
    }
}
