/*
 * Applies the chosen exclusive show to the checked contacts and leaves the screen. Names of the
 * checked rows are gathered on the UI thread. A background task then looks up each name's phone
 * numbers and saves the show id for each number. The activity opens the results screen when all
 * permissions are held, or the permission screen otherwise, and then finishes.
 */
package app.ui;

import android.view.View;

import app.ad.api.InterstitialCacheManager;
import app.ad.task.AppExecutor;
import app.callshow.core.CallShowStore;
import app.contacts.ContactRepository;
import app.ui.adapter.ContactListAdapter;

import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.act.SettingExclusiveActivity;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

import java.util.ArrayList;

import permission.request.util.PermissionUtils;

public class SettingApplyListener implements View.OnClickListener {
    public final SettingExclusiveActivity activity;
    public SettingApplyListener(SettingExclusiveActivity activity){this.activity = activity;}

    @Override
    public void onClick(View v) {
        ContactListAdapter adapter = activity.adapter;
        // Names are collected into a new list before the task starts, so the task reads this list
        // rather than the adapter.
        ArrayList<String> selected = new ArrayList<>();
        for(int i=0;i<adapter.checkedStates.size();i++){
            if(adapter.checkedStates.get(i)){
                selected.add(adapter.items.get(i).second);
            }
        }
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for(String name : selected){
                    ArrayList<String> phones = ContactRepository.getInstance().getPhonesByName(name);
                    for(String phone : phones){
                        // A number that already has a stored show is cleared before the save, so
                        // the new id is never saved on top of an existing entry.
                        boolean needDelete = CallShowStore.getInstance().loadShowByKey(phone) != null;
                        if(needDelete)CallShowStore.getInstance().deleteShowModel(phone);
                        CallShowStore.getInstance().saveShowModel(activity.exclusiveData.id,phone);
                    }
                }
            }
        });
        if(PermissionUtils.hasAllPermissions(activity)){
            InterstitialCacheManager.getInstance().preloadInterstitial(activity,"intsresuuljtha",false);
            ResultsActivity.start(activity, -1,true);
        }else {
            PermissionsActivity.launchWithId(activity, -1);
        }
        // finish runs right after the next screen is started; it does not wait for the background
        // writes to complete.
        activity.finish();
    }
}
