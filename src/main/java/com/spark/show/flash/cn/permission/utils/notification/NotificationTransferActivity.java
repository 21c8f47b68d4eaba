/*
 * Sends the user to the system notification-listener settings page when access is missing, then
 * reports result code 2 to the caller and finishes. onCreate arms a one-shot check that the first
 * onResume runs, so coming back from settings resumes without relaunching the page. onCreate also
 * registers a receiver that clears the shared notificationWatching flag when system dialogs close
 * because of the home key, and sets PermissionsActivity.returnFromSettings. onActivityResult ends
 * the activity once the settings page returns.
 */
package com.spark.show.flash.cn.permission.utils.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.schedule.PermissionChecker;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

/**
 * 通知权限检查页面
 */
public class NotificationTransferActivity extends Activity {

    /**
     * Set in onCreate and cleared on the first onResume, so the check runs once per instance and
     * not again when settings hands control back.
     */
    public boolean pendingCheck = false;
    public NotificationHomeKeyReceiver homeKeyReceiver = null;

    /**
     * Static, so every instance and other classes see the same value; the receiver below only ever
     * sets it to false.
     */
    public static boolean notificationWatching = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 44: 通知使用权设置页的请求码
        if (requestCode == 44) {
            // Result 2 is set whatever resultCode settings returned; access is not checked again
            // here.
            setResult(2);
        }
        // Finishes for any request code, including ones other than 44.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        pendingCheck = true;
        try {
            homeKeyReceiver = new NotificationHomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        } catch (Exception e) {

        }

        // 从设置界面返回
        PermissionsActivity.returnFromSettings = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            // Undoes the registration made in onCreate.
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingCheck) {
            pendingCheck = false;

            try {
                if (!PermissionChecker.hasNotificationListenerAccess(this)) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    // NO_HISTORY drops the settings page from the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(intent, 44);
                } else {
                    setResult(2);
                    finish();
                }
            } catch (Exception e) {
                // Any failure, such as no activity handling the settings intent, finishes without
                // setting a result.
                finish();
            }
        }
    }

    public class NotificationHomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Comparing from the literal side also handles a missing "reason" extra, which yields
            // null.
            if ("homekey".equals(reason)) {
                notificationWatching = false;
            }
        }
    }
}
