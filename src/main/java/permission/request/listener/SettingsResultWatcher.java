/*
 * Polls three special settings while the activity is alive: overlay, notification access and write
 * settings. A setting is acted on only when it is granted and its transfer activity's static
 * watching flag is true. The handler clears that flag, starts that transfer activity and marks the
 * matching grantedView on the UI thread. The static flags are shared with other code, which must
 * set one to true before its check can pass. Clearing it makes each grant act once per setting.
 */
package permission.request.listener;

import android.content.Intent;
import android.os.SystemClock;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;
import com.spark.show.flash.cn.permission.utils.floatwindow.FloatWindowTransferActivity;
import com.spark.show.flash.cn.permission.utils.notification.NotificationTransferActivity;
import com.spark.show.flash.cn.permission.utils.writesettings.WriteSettingsTransferActivity;

import app.schedule.PermissionChecker;

/**
 * 专门监听应用设置的变化
 */
public class SettingsResultWatcher implements Runnable {

    public final PermissionsActivity activity;

    public SettingsResultWatcher(final PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Meant for a worker thread: it loops with sleep until the activity finishes or is
        // destroyed, and posts view updates with runOnUiThread.
        while (!activity.isFinishing() && !activity.isDestroyed()) {
            // Each of the three checks runs on every pass, so more than one grant can be handled
            // in the same pass.
            if (floatWindowGranted()) {
                // Cleared before the start, so the next poll fails floatWindowGranted and the
                // transfer activity is not started again.
                FloatWindowTransferActivity.floatWindowWatching = false;
                Intent starter = new Intent(activity, FloatWindowTransferActivity.class);
                // NO_HISTORY keeps the transfer activity off the back stack once it is left.
                // CLEAR_TOP reuses a running instance and finishes the activities above it.
                starter.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                );
                activity.startActivity(starter);

                // View changes must run on the main thread, so they are posted from this polling
                // loop.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 权限已开启，禁用此项
                        activity.grantedView1.setEnabled(false);
                        activity.grantedView1.setText(R.string.permission_setted);
                    }
                });
            }

            if (notificationGranted()) {
                NotificationTransferActivity.notificationWatching = false;
                Intent starter = new Intent(activity, NotificationTransferActivity.class);
                starter.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                );
                activity.startActivity(starter);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 权限已开启，禁用此项
                        activity.grantedView2.setEnabled(false);
                        activity.grantedView2.setText(R.string.permission_setted);
                    }
                });
            }

            // Handled the same way as the other two settings, with the write-settings flag and
            // grantedView3.
            if (writeSettingsGranted()) {
                WriteSettingsTransferActivity.writeSettingsWatching = false;
                Intent starter = new Intent(activity, WriteSettingsTransferActivity.class);
                starter.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                );
                activity.startActivity(starter);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 权限已开启，禁用此项
                        activity.grantedView3.setEnabled(false);
                        activity.grantedView3.setText(R.string.permission_setted);
                    }
                });
            }

            // Polls about 20 times a second; the loop exits once the activity is finishing or destroyed.
            SystemClock.sleep(50);
        }
    }

    /**
     * The static flag is read first, so the permission query is skipped while no overlay watch is
     * set.
     */
    private boolean floatWindowGranted() {
        return FloatWindowTransferActivity.floatWindowWatching && PermissionChecker.hasFloatWindowPermission(activity.getApplicationContext());
    }

    /**
     * Notification access counts only while notificationWatching is armed.
     */
    private boolean notificationGranted() {
        return NotificationTransferActivity.notificationWatching && PermissionChecker.hasNotificationPermission(activity.getApplicationContext());
    }

    /**
     * Write-settings access counts only while writeSettingsWatching is armed.
     */
    private boolean writeSettingsGranted() {
        return WriteSettingsTransferActivity.writeSettingsWatching && PermissionChecker.hasWriteSettingsPermission(activity.getApplicationContext());
    }
}
