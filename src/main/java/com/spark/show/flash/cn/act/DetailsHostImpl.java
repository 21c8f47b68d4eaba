package com.spark.show.flash.cn.act;

/**
 * The host DetailsDataActivity gives its BlindVideoAdapter; DetailsDialogListener reads the
 * activity back through detailsActivity.
 */
public class DetailsHostImpl extends DetailsDataActivity.DialogHost {
    public final DetailsDataActivity detailsActivity;

    public DetailsHostImpl(DetailsDataActivity activity) {
        super(activity);
        this.detailsActivity = activity;
    }
}
