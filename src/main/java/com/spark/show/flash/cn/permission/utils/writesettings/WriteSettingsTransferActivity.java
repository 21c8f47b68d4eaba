/*
 * Sends the user to the system "modify system settings" page for this app when the permission is
 * missing, then reports result code 3 and finishes. onCreate arms a one-shot flag so that only the
 * first onResume calls checkWriteSettings, and returning from settings goes through
 * onActivityResult instead. It also registers a receiver that clears the static
 * writeSettingsWatching flag when system dialogs close because of the home key, and sets
 * PermissionsActivity.returnFromSettings.
 */
package com.spark.show.flash.cn.permission.utils.writesettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.schedule.PermissionChecker;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

/**
 * 修改系统设置权限检查页面
 */
public class WriteSettingsTransferActivity extends Activity {

    /**
     * One-shot guard: true after onCreate, false after the first onResume, so later resumes do not
     * open settings again.
     */
    public boolean pendingCheck = false;
    public WriteSettingsHomeKeyReceiver homeKeyReceiver = null;

    /**
     * Shared static flag; the home-key receiver only ever sets it to false.
     */
    public static boolean writeSettingsWatching = false;

    /**
     * Either opens settings and waits for onActivityResult, or, when the permission is already
     * held, sets result 3 and finishes at once.
     */
    public final void checkWriteSettings() {
        // 没有授权
        if (!PermissionChecker.canWriteSettings(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" URI opens the settings entry for this app itself instead of the
            // general list.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 46);
        } else {
            setResult(3);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 46: 修改系统设置页的请求码
        if (requestCode == 46) {
            // Result 3 is set for any resultCode; the permission is not checked again after
            // returning.
            setResult(3);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        pendingCheck = true;
        try {
            homeKeyReceiver = new WriteSettingsHomeKeyReceiver();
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
                checkWriteSettings();
            }catch (Exception e){
                // If checkWriteSettings throws, for example when no activity handles the intent,
                // the activity finishes without a result.
                finish();
            }
        }
    }

    public class WriteSettingsHomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                writeSettingsWatching = false;
            }
        }
    }
}
