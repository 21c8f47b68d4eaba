/*
 * Binds an ExclusiveActivity as the adapter's CallShowHost; it declares no methods itself.
 */
package app.ui;

import app.ui.adapter.CallShowListAdapter;

import com.spark.show.flash.cn.act.ExclusiveActivity;

public class ExclusiveCallback implements CallShowListAdapter.CallShowHost {
    public final ExclusiveActivity activity;

    public ExclusiveCallback(ExclusiveActivity activity) {
        this.activity = activity;
    }
}
