/*
 * Opens the system overlay-permission screen for this package from a blank activity and finishes
 * once the user comes back, setting result 4. onCreate marks a check as pending and sets
 * PermissionsActivity.returnFromSettings. onResume consumes the pending mark, so settings open
 * only once. A close-system-dialogs receiver clears floatWindowWatching on a home key press.
 */
package com.spark.show.flash.cn.permission.utils.floatwindow;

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
import app.util.StringUtils;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;

public class FloatWindowTransferActivity extends Activity {
    /**
     * Read and cleared by the poller in PermissionsActivity; while true, a detected overlay grant
     * brings this activity back.
     */
    public static boolean floatWindowWatching;
    public HomeKeyReceiver homeKeyReceiver = null;
    public boolean pendingCheck = false;

    public class HomeKeyReceiver extends BroadcastReceiver {
        public HomeKeyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                FloatWindowTransferActivity.floatWindowWatching = false;
            }
        }
    }

    /**
     * When overlay access is already held, the activity sets result 4 and finishes without opening
     * settings.
     */
    public final void requestOverlayPermission() {
        if (!PermissionChecker.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse(StringUtils.newBuilder("package:").append(getPackageName()).toString()));
            // Keeps the settings screen off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            overridePendingTransition(0, 0);
            // Request code 45 is the only code onActivityResult turns into result 4.
            startActivityForResult(intent, 45);
            return;
        }
        setResult(4);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        // Consumed in onResume, so coming back to this activity does not reopen the settings
        // screen.
        this.pendingCheck = true;
        try {
            this.homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(this.homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            // registering the home key receiver is best-effort
        }
        PermissionsActivity.returnFromSettings = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingCheck) {
            this.pendingCheck = false;
            try {
                requestOverlayPermission();
            } catch (Exception e) {
                // settings page may be unavailable on some devices
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 45) {
            setResult(4);
        }
        // Finishes for any request code, but only 45 sets result 4.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.homeKeyReceiver != null) {
            unregisterReceiver(this.homeKeyReceiver);
        }
    }
}
