package com.spark.show.flash.cn.base.ipo.activity;

import android.content.Context;

import app.cache.PreferenceStore;

import com.spark.show.flash.cn.base.MyApplication;

import java.lang.ref.WeakReference;

/**
 * The lock screen: the charging screen's page with BackupController's ad, shown when the screen
 * goes off while its switch is on.
 */
public class TimeLockActivity extends BlandLucks {
    public static WeakReference<TimeLockActivity> shownLock;

    public static void launchIfDue() {
        Context context = MyApplication.instance;
        if (PreferenceStore.getInstance().getBoolean("dadsdee12db_dnb_dfnsdfsd_fsd", true)) {
            start(context, TimeLockActivity.class);
        }
    }

    public static void onLockAdClick() {
        leave(shownLock);
    }

    @Override
    public boolean isPrimary() {
        return false;
    }

    @Override
    public void markShown() {
        shownLock = new WeakReference<>(this);
    }
}
