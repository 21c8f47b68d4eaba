/*
 * Lists the contacts that have a stored call show. Once READ_CONTACTS is granted, loadContacts
 * registers dataListener with ContactRepository. Each section update is filtered on a background
 * thread, keeping only contacts whose first phone number has a show in CallShowStore, and the
 * result is swapped into items and the adapter on the main thread. The same main-thread step sets
 * the empty view and hides the progress view. A scroll listener shows the side letter bar while
 * the list scrolls and hides it a second after scrolling stops. onDestroy removes dataListener.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callshow.core.CallShowStore;
import app.contacts.ContactRepository;
import app.model.StringPair;
import app.ad.task.AppExecutor;
import app.ui.BaseAdActivity;
import app.ui.ExclusiveCallback;
import app.ui.ExclusiveLetterListener;
import app.ui.adapter.CallShowListAdapter;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.ui.SideLetterBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExclusiveActivity extends BaseAdActivity {
    public CallShowListAdapter adapter;
    public List<StringPair> items;
    /**
     * Sent with the permission request and checked in onRequestPermissionsResult, so results for
     * other requests are ignored.
     */
    public int permissionRequestCode = 2002;
    public RecyclerView recyclerView;
    public SideLetterBar letterBar;

    public ContactRepository.OnSectionsChangedListener dataListener = new ContactRepository.OnSectionsChangedListener() {
        @Override
        public void onSectionsChanged(ArrayList<StringPair> contacts) {
            // Filtering runs off the main thread because every contact needs both a phone lookup
            // and a stored show lookup. Each update fills its own list there, and items takes it
            // on the main thread, where the list is read.
            AppExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<StringPair> found = new ArrayList<>();
                    Iterator<StringPair> iterator = contacts.iterator();
                    while (iterator.hasNext()) {
                        StringPair stringPair = iterator.next();
                        // The pair's second value is the name looked up. Only the first phone
                        // number returned is checked against the stored shows.
                        ArrayList<String> phoneList = ContactRepository.getInstance().getPhonesByName(stringPair.second);
                        // Contacts with no phone number are dropped.
                        if (phoneList.size() > 0) {
                            String callShowKey = phoneList.get(0);
                            if (CallShowStore.getInstance().loadShowByKey(callShowKey) != null) {
                                found.add(stringPair);
                            }
                        }
                    }
                    AppExecutor.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The same items list object is cleared and refilled rather than
                            // replaced.
                            items.clear();
                            items.addAll(found);
                            // The adapter gets its own copy of items.
                            adapter.items = new ArrayList<>(items);
                            adapter.notifyDataSetChanged();
                            // An empty result shows the get_fail view. Either way the progress
                            // view is hidden, since loading has ended.
                            if (items.size() > 0) {
                                findViewById(R.id.get_fail).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.get_fail).setVisibility(View.VISIBLE);
                            }
                            findViewById(R.id.get_progress).setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    };

    /**
     * Shows the side letter bar during scrolling and posts a task that hides it again.
     */
    public RecyclerView.OnScrollListener scrollListener = new ExclusiveLetterBarScrollListener(this);

    public static void requestContacts(ExclusiveActivity activity) {
        activity.loadContacts();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exclusive);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        letterBar = findViewById(R.id.side_letter_bar);
        ((TextView)(findViewOrNull(R.id.tv_title))).setText(DeviceUtils.getStringById(R.string.exclusive_call_show));
        // The letter bar starts hidden and first appears when the list scrolls.
        letterBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new CallShowListAdapter(this);
        // items was just created empty, so this branch always runs and the adapter starts with an
        // empty list.
        if (items.size() == 0) {
            adapter.items = new ArrayList<>();
        }
        recyclerView.setAdapter(adapter);
        letterBar.setOnLetterChangedListener(new ExclusiveLetterListener(this));
        recyclerView.addOnScrollListener(scrollListener);
        adapter.host = new ExclusiveCallback(this);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Contacts load at once only if permission is already held. Otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, permissionRequestCode);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later section updates from reaching this destroyed activity's views.
        ContactRepository.removeListener(dataListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // shows the failure view.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                findViewById(R.id.get_fail).setVisibility(View.VISIBLE);
                findViewById(R.id.get_progress).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registering the listener is what starts section updates. It runs only after READ_CONTACTS is
     * known to be granted.
     */
    public final void loadContacts() { ContactRepository.getInstance().setListener(dataListener); }
}
