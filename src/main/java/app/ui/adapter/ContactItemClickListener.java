/*
 * When a contact row is tapped, toggles its checkbox and stores the new state in the adapter's
 * checkedStates at this row's position. It then refreshes the select-all label of the setting
 * activity, reached through the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.SettingItemCallback;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;

public class ContactItemClickListener implements View.OnClickListener {
    public final ContactListAdapter adapter;
    public final ContactListAdapter.ContactViewHolder holder;
    public final int position;
    public ContactItemClickListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        // The state is read back from the checkbox after the toggle, which keeps checkedStates
        // equal to the visible box.
        adapter.checkedStates.set(position, holder.checkBox.isChecked());
        ContactListAdapter.ContactItemListener listener = adapter.listener;
        String name = adapter.items.get(position).second;
        holder.checkBox.isChecked();
        // The cast needs the adapter's listener to be a SettingItemCallback; any other type throws
        // ClassCastException.
        SettingExclusiveActivity.updateSelectAllLabel(((SettingItemCallback) listener).activity);
    }
}
