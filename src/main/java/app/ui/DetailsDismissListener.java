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
        // Cancelling also dismisses, so the reference is cleared on every close and never points
        // at a closed dialog.
        outer.activity.loadingDialog = null;
    }
}
