package com.spark.show.flash.cn.act;

/**
 * The host DetailsDataActivity gives its BlindVideoAdapter; DetailsDialogListener reads the
 * activity back through this$0.
 */
public class DetailsDataActivity$DetailsHostImpl extends DetailsDataActivity.DialogHost {
    public final DetailsDataActivity this$0;

    public DetailsDataActivity$DetailsHostImpl(DetailsDataActivity activity) {
        super(activity);
        this.this$0 = activity;
    }
}
