/*
 * Hosts a sync adapter in a bound service. When the system runs a sync, the adapter only notifies
 * observers of SyncAccountProvider.contentUri and moves no data. onCreate builds the adapter once,
 * under a class lock, and keeps it in a static field, so every instance of the service in the
 * process shares it. onBind returns that adapter's binder and relies on onCreate having run first,
 * which the service lifecycle ensures.
 */
package com.s.l.nb.daemon.api.daemon.async;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class SyncService extends Service {

    /**
     * Static, so it outlives any single service instance, and it holds the Context of the instance
     * that created it.
     */
    public static SyncAdapter syncAdapter;

    public class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            // Passing false for syncToNetwork keeps the notification from requesting another sync,
            // so a sync does not start a new one. The null observer means no registered observer
            // is skipped.
            getContext().getContentResolver().notifyChange(SyncAccountProvider.contentUri, null, false);
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lock on the class: the adapter itself is still null on first creation
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(this, true);
            }
        }
    }

}
