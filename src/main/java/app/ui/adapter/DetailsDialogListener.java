package app.ui.adapter;

import android.view.View;

import app.ui.DetailsDialogCallback;
import app.ui.DetailsDismissListener;
import app.ui.dialog.DownloadDialog;

import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.act.DetailsHostImpl;
import com.spark.show.flash.cn.data.model.CallShowData;

public class DetailsDialogListener implements View.OnClickListener {
    public final BlindVideoAdapter holder;
    public final int position;

    public DetailsDialogListener(BlindVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CallShowData data = holder.items.get(position);
        // The cast assumes detailsHost is a DetailsHostImpl; detailsActivity is its
        // DetailsDataActivity.
        DetailsHostImpl host = (DetailsHostImpl) holder.detailsHost;
        DetailsDataActivity activity = host.detailsActivity;
        // the dialog is created once and reused afterwards
        if (activity.loadingDialog == null) {
            // Clicks on other rows reuse this dialog with their own data (set below).
            activity.loadingDialog = new DownloadDialog(activity, data);
            DownloadDialog dialog = activity.loadingDialog;
            // closable is cleared and outside touches do not dismiss it.
            dialog.closable = false;
            dialog.setCanceledOnTouchOutside(false);
            activity.loadingDialog.listener = new DetailsDialogCallback(host);
            activity.loadingDialog.setOnDismissListener(new DetailsDismissListener(host));
        }
        activity.loadingDialog.callShowData = data;
        // Repeated taps do not show the dialog a second time.
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }
}
