/*
 * Lets the user choose contacts for one CallShowData item passed in through the launching Intent.
 * onCreate wires the list, adapter, side letter bar and click listeners, then either requests
 * READ_CONTACTS or registers contactsCallback with ContactRepository. onRequestPermissionsResult
 * registers the same callback once access is granted. The callback refills the shared contacts
 * list on the main thread and toggles the confirm button, failure text and progress view.
 * onDestroy unregisters it. ScrollHideListener reads letterBar back from this activity, so that
 * field must be set before the list can scroll.
 */
package com.spark.show.flash.cn.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.task.AppExecutor;
import app.contacts.ContactRepository;
import app.model.StringPair;
import app.ui.BaseAdActivity;
import app.ui.SelectAllLabelUpdater;
import app.ui.SelectAllListener;
import app.ui.SettingCloseListener;
import app.ui.SettingApplyListener;
import app.ui.SettingItemCallback;
import app.ui.SettingLetterListener;
import app.ui.adapter.ContactListAdapter;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.SideLetterBar;

import java.util.ArrayList;

public class SettingExclusiveActivity extends BaseAdActivity {
    /**
     * The context only fixes the Intent's target; the launch goes through the application
     * instance, which is why FLAG_ACTIVITY_NEW_TASK is added. The data travels as a Serializable
     * extra and is read back under the same key in onCreate.
     */
    public static void start(Context context, CallShowData exclusiveData) {
        final Intent intent = new Intent(context, SettingExclusiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXCLUSIVE_DATA", exclusiveData);
        MyApplication.instance.startActivity(intent);
    }

    // 独享联系人，设置
    public CallShowData exclusiveData;
    public RecyclerView recyclerView;
    public LinearLayout selectAllLayout;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the READ_CONTACTS request
     * made in onCreate.
     */
    public int contactsPermissionRequestCode = 2001;

    /**
     * Reads no contacts. It only posts a SelectAllLabelUpdater to the main thread.
     */
    public static void updateSelectAllLabel(final SettingExclusiveActivity settingExclusiveActivity) {
        AppExecutor.postToMain(new SelectAllLabelUpdater(settingExclusiveActivity));
    }

    /**
     * Filled only inside the runnable posted by contactsCallback, and handed to the adapter as
     * this same instance.
     */
    public ArrayList<StringPair> contacts = new ArrayList<>();
    public SideLetterBar letterBar;
    public ContactListAdapter adapter;
    /**
     * Registered with the repository either directly in onCreate or after permission is granted,
     * and removed by the identical instance in onDestroy.
     */
    public ContactRepository.OnSectionsChangedListener contactsCallback = new ContactRepository.OnSectionsChangedListener() {
        @Override
        public void onSectionsChanged(final ArrayList<StringPair> sections) {
            // The repository may report from its loading thread, so the list is refilled inside
            // the posted runnable, on the main thread that reads it. The adapter is given this
            // same list instance.
            // 切换到 主线程
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    contacts.clear();
                    contacts.addAll(sections);
                    // An empty report hides the confirm button and shows the failure text instead
                    // of updating the adapter; the progress view is hidden in both cases.
                    if (contacts.size() > 0) {
                        findViewById(R.id.setting_ok).setVisibility(View.VISIBLE);
                        findViewById(R.id.get_fail).setVisibility(View.GONE);
                        adapter.setItems(contacts);
                        adapter.notifyDataSetChanged();
                    } else {
                        findViewById(R.id.setting_ok).setVisibility(View.GONE);
                        findViewById(R.id.get_fail).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.get_progress).setVisibility(View.GONE);
                }
            });
            // Runs on the reporting thread right after the refill is posted, so the label update
            // reaches the main thread after the refill runnable.
            updateSelectAllLabel(SettingExclusiveActivity.this);
        }
    };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_exclusive);
        // 获取intent
        exclusiveData = (CallShowData) this.getIntent().getSerializableExtra("EXCLUSIVE_DATA");
        this.findViewById(R.id.rl_back).setOnClickListener(new SettingCloseListener(this));
        // 全选按钮
        selectAllLayout = this.findViewById(R.id.ll_select_all);
        recyclerView = this.findViewById(R.id.recycler_view);
        letterBar = this.findViewById(R.id.side_letter_bar);
        // 默认消失
        letterBar.setVisibility(View.GONE);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactListAdapter(this);
        // On a new activity no report has arrived yet, so the adapter starts on its own empty list
        // until the first report passes it contacts.
        if (contacts.size() == 0) {
            adapter.setItems(new ArrayList<StringPair>());
        }
        recyclerView.setAdapter(adapter);

        // scrollListener is declared further down, but field initializers run at construction,
        // before onCreate, so it is already set here.
        recyclerView.addOnScrollListener(scrollListener);


        letterBar.setOnLetterChangedListener(new SettingLetterListener(this));
        findViewById(R.id.setting_ok).setOnClickListener(new SettingApplyListener(this));
        adapter.listener = new SettingItemCallback(this);
        // 全选
        selectAllLayout.setOnClickListener(new SelectAllListener(this));

        // 先检查联系人权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, contactsPermissionRequestCode);
        } else {
            findViewById(R.id.get_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.get_fail).setVisibility(View.GONE);
            ContactRepository.getInstance().setListener(contactsCallback);
        }
    }


    public RecyclerView.OnScrollListener scrollListener = new ScrollHideListener(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        ContactRepository.removeListener(contactsCallback);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == contactsPermissionRequestCode) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ContactRepository.getInstance().setListener(contactsCallback);
            } else {
                findViewById(R.id.setting_ok).setVisibility(View.GONE);
                findViewById(R.id.get_fail).setVisibility(View.VISIBLE);
                findViewById(R.id.get_progress).setVisibility(View.GONE);
            }
        }
    }
}
