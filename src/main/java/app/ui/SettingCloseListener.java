/*
 * Any click on the view it is attached to finishes the SettingExclusiveActivity passed to the
 * constructor, which is its only state.
 */
package app.ui;

import android.view.View;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

/**
 * OnClickListener that closes {@link SettingExclusiveActivity}.
 */
public class SettingCloseListener implements View.OnClickListener {
    public final SettingExclusiveActivity activity;

    public SettingCloseListener(SettingExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
