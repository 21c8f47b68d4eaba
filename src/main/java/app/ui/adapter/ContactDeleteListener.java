/*
 * Removes the call show for every phone number of the tapped contact. It then asks
 * ExclusiveActivity to reload its contacts, using the activity held by the adapter's host.
 */
package app.ui.adapter;

import android.view.View;

import app.callshow.core.CallShowStore;
import app.contacts.ContactRepository;
import app.ui.ExclusiveCallback;

import com.spark.show.flash.cn.act.ExclusiveActivity;

import java.util.ArrayList;

public class ContactDeleteListener implements View.OnClickListener {
    public final CallShowListAdapter adapter;
    public final int position;

    public ContactDeleteListener(CallShowListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> phones = ContactRepository.getInstance().getPhonesByName(adapter.items.get(position).second);
        // A name with no numbers deletes nothing but still triggers the reload.
        if(phones.size()>0){
            for(String phone : phones){
                CallShowStore.getInstance().deleteShowModel(phone);
            }
        }
        // The cast assumes host is an ExclusiveCallback; any other host throws
        // ClassCastException.
        ExclusiveActivity.requestContacts(((ExclusiveCallback) adapter.host).activity);
    }
}
