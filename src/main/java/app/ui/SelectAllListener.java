/*
 * Toggles every contact row at once. If all rows are checked it clears them, otherwise it checks
 * them all; it then redraws the list and refreshes the select-all label.
 */
package app.ui;

import android.view.View;

import app.ui.adapter.ContactListAdapter;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class SelectAllListener implements View.OnClickListener {
    public final SettingExclusiveActivity activity;
    public SelectAllListener(SettingExclusiveActivity activity){this.activity = activity;}

    @Override
    public void onClick(View v) {
        boolean allChecked = activity.adapter.isAllChecked();
        ContactListAdapter adapter = activity.adapter;
        // An empty list counts as not all checked, so checked becomes true, but the loop has no
        // rows to set.
        boolean checked = !allChecked;
        for (int i = 0; i < adapter.checkedStates.size(); i++) {
            adapter.checkedStates.set(i, checked);
        }
        adapter.notifyDataSetChanged();
        SettingExclusiveActivity.updateSelectAllLabel(activity);
    }
}
