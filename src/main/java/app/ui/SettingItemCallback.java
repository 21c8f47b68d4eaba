/*
 * Holds the exclusive setting activity in the contact adapter's listener slot;
 * ContactItemClickListener casts the listener back to this class to reach the activity.
 */
package app.ui;

import app.ui.adapter.ContactListAdapter;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class SettingItemCallback implements ContactListAdapter.ContactItemListener {
    public final SettingExclusiveActivity activity;
    public SettingItemCallback(SettingExclusiveActivity activity){this.activity = activity;}
}
