/*
 * Shows one screen for granting this app's runtime permissions (storage, phone state, calling,
 * call log, answering calls, contacts) and three special accesses: overlay, notification and
 * write-settings. Each special access is opened through a transfer activity started for result.
 * Runtime permissions go through the shared PermissionHelper singleton, which reports back through
 * onResult. A background thread polls every 50 ms on static watching flags owned by the transfer
 * activities. When a grant appears, the thread brings the transfer activity back and opens the
 * next page. The static returnFromSettings flag makes onResume hand off to ResultsActivity,
 * telling it whether everything is granted, and then finish.
 */
package com.spark.show.flash.cn.permission.utils.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.ui.BaseAdActivity;
import permission.request.PermissionHelper;
import permission.request.callback.RequestCallback;
import permission.request.callback.ResultCallback;
import permission.request.listener.BasicPermissionsClickListener;
import permission.request.listener.DialogCancelListener;
import permission.request.listener.DialogConfirmListener;
import permission.request.listener.NotificationClickListener;
import permission.request.listener.OneClickSetupListener;
import permission.request.listener.OverlayClickListener;
import permission.request.listener.SettingsResultWatcher;
import permission.request.listener.WriteSettingsClickListener;
import permission.request.util.PermissionUtils;
import app.schedule.PermissionChecker;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.permission.utils.floatwindow.FloatWindowTransferActivity;
import com.spark.show.flash.cn.permission.utils.notification.NotificationTransferActivity;
import com.spark.show.flash.cn.permission.utils.writesettings.WriteSettingsTransferActivity;

import java.util.ArrayList;

public class PermissionsActivity extends BaseAdActivity implements ResultCallback {

    /**
     * The runtime permissions that are checked as one group by hasBasicPermissions and requested
     * as one batch; onCreate fills it with six entries before anything reads it.
     */
    public ArrayList<String> permissions;
    /**
     * Passed unchanged to ResultsActivity; it comes from the "intent_default_id" extra and falls
     * back to 0 when the extra is absent.
     */
    public int defaultId;

    public TextView grantedView0;
    public TextView grantedView1;
    public TextView grantedView2;
    public TextView grantedView3;
    public TextView oneClickView;
    /**
     * A snapshot taken in onCreate; onResult, continueSetup and onResume call hasBasicPermissions
     * again instead of trusting this value.
     */
    public boolean allBasicGranted = false;
    /**
     * Set when continueSetup has to request runtime permissions first. onResult then resumes the
     * chain once they are granted, and clears the flag before doing so, so the chain resumes only
     * once per request.
     */
    public boolean pendingGrant = false;
    /**
     * Created on the first openSettingsPage and never replaced afterwards; later calls only re-arm
     * the watching flags while it is alive.
     */
    public Thread transferThread;
    /**
     * Used only by startSettingsWatch, separate from transferThread; a fresh watcher thread starts
     * whenever the previous one has ended or none exists.
     */
    public Thread watchThread;
    /**
     * Static so other activities can reach it: FloatWindowTransferActivity sets it to true on
     * creation, onCreate here resets it, and the poller clears it after starting the next settings
     * page.
     */
    public static boolean returnFromSettings;

    /**
     * Starts through the application object rather than ctx, so FLAG_ACTIVITY_NEW_TASK
     * is required because there is no calling activity's task to join.
     */
    public static void launchWithId(Context ctx, int id) {
        Intent intent = new Intent(ctx, PermissionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_default_id", id);
        MyApplication.instance.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        // Reset so that a value left over from an earlier instance cannot make onResume leave this
        // screen at once.
        returnFromSettings = false;
        this.permissions = new ArrayList<>();
        this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        this.permissions.add(Manifest.permission.READ_PHONE_STATE);
        this.permissions.add(Manifest.permission.CALL_PHONE);
        this.permissions.add(Manifest.permission.READ_CALL_LOG);
        this.permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        this.permissions.add(Manifest.permission.READ_CONTACTS);
        this.defaultId = getIntent().getIntExtra("intent_default_id", 0);
        this.allBasicGranted = hasBasicPermissions();
        this.grantedView0 = findViewById(R.id.txt_granted0);
        this.grantedView1 = findViewById(R.id.txt_granted1);
        this.grantedView2 = findViewById(R.id.txt_granted2);
        this.grantedView3 = findViewById(R.id.txt_granted3);
        this.oneClickView = findViewById(R.id.txt_oneclick);
        this.transferThread = null;
        // An access that is already held gets its button disabled and relabelled as set, so only
        // missing steps stay active.
        if (this.allBasicGranted) {
            this.grantedView0.setEnabled(false);
            this.grantedView0.setText(R.string.permission_setted);
        }
        if (PermissionChecker.canDrawOverlays(this)) {
            this.grantedView1.setEnabled(false);
            this.grantedView1.setText(R.string.permission_setted);
        }
        if (PermissionChecker.isNotificationEnabled(this)) {
            this.grantedView2.setEnabled(false);
            this.grantedView2.setText(R.string.permission_setted);
        }
        if (PermissionChecker.canWriteSettings(this)) {
            this.grantedView3.setEnabled(false);
            this.grantedView3.setText(R.string.permission_setted);
        }
        // The one-click button counts as done only when the six runtime permissions and the
        // PermissionUtils core set are both held.
        if (this.allBasicGranted && PermissionUtils.hasCorePermissions(this)) {
            this.oneClickView.setEnabled(false);
            this.oneClickView.setText(R.string.permission_auto_setted);
        }
        this.grantedView0.setOnClickListener(new BasicPermissionsClickListener(this));
        this.grantedView1.setOnClickListener(new OverlayClickListener(this));
        this.grantedView2.setOnClickListener(new NotificationClickListener(this));
        this.grantedView3.setOnClickListener(new WriteSettingsClickListener(this));
        this.oneClickView.setOnClickListener(new OneClickSetupListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after a transfer activity was created and the poller did not clear the flag.
        // The outcome sent to ResultsActivity is true only when both the runtime group and the
        // core set pass.
        if (returnFromSettings) {
            if (hasBasicPermissions() && PermissionUtils.hasCorePermissions(this)) {
                ResultsActivity.start(this, this.defaultId, true);
            } else {
                ResultsActivity.start(this, this.defaultId, false);
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to the shared helper, which reaches onResult through the resultCallback that
        // requestPermissions installs.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes from the transfer activities, such as 4 from the overlay page, are not
        // examined; progress is driven by onResume and the poller.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(ArrayList<String> grantedPermissions, ArrayList<String> deniedPermissions, ArrayList<String> neverAskAgainPermissions, ArrayList<String> allPermissions) {
        // Re-checks the whole group instead of reading the lists, so a partial grant leaves the
        // button untouched and does not resume the chain.
        if (hasBasicPermissions()) {
            this.grantedView0.setEnabled(false);
            this.grantedView0.setText(R.string.permission_setted);
            if (this.pendingGrant) {
                this.pendingGrant = false;
                continueSetup();
            }
        }
    }

    /**
     * Every callback field of the shared singleton is overwritten before each request, so no
     * callback from an earlier request can fire; 9000 tags this batch.
     */
    public final void requestPermissions() {
        if (PermissionHelper.instance == null) {
            PermissionHelper.instance = new PermissionHelper();
        }
        PermissionHelper helper = PermissionHelper.instance;
        helper.requestCode = 9000;
        helper.permissions = new ArrayList<>(this.permissions);
        helper.requesting = true;
        // When the helper asks for a rationale, the dialog's listeners receive the target so they
        // can continue or abandon the request.
        helper.requestCallback = new RequestCallback() {
            @Override
            public void showRationale(RequestCallback.Target target) {
                PermissionsActivity.showRationaleDialog(PermissionsActivity.this, target);
            }
        };
        helper.booleanCallback = null;
        helper.twoBooleanCallback = null;
        helper.resultCallback = this;
        helper.requestPermissions(this, null, null);
    }

    /**
     * Picks the first missing step in a fixed order: runtime permissions, overlay, notification,
     * then write settings. For example, with the runtime group and overlay granted but
     * notifications off, it opens page 2. With everything held it does nothing.
     */
    public final void continueSetup() {
        if (!hasBasicPermissions() || !PermissionUtils.hasCorePermissions(this)) {
            if (!hasBasicPermissions()) {
                this.pendingGrant = true;
                requestPermissions();
            } else if (!PermissionChecker.canDrawOverlays(this)) {
                openSettingsPage(1);
            } else if (!PermissionChecker.isNotificationEnabled(this)) {
                openSettingsPage(2);
            } else if (!PermissionChecker.canWriteSettings(this)) {
                openSettingsPage(3);
            }
        }
    }

    /**
     * Pages are 1 for overlay, 2 for notification and 3 for write settings. Any other value
     * launches nothing, but it still arms the flags and the poller.
     */
    public final void openSettingsPage(final int page) {
        if (page == 1) {
            startActivityForResult(new Intent(this, FloatWindowTransferActivity.class), 0);
        } else if (page == 2) {
            startActivityForResult(new Intent(this, NotificationTransferActivity.class), 0);
        } else if (page == 3) {
            startActivityForResult(new Intent(this, WriteSettingsTransferActivity.class), 0);
        }
        // A page's static flag is set to true, arming the poller for it, only while its access is
        // missing, so only a grant made from now on moves on. A home key press
        // in a transfer activity clears its flag and stops that page's auto-return.
        if (this.transferThread == null || !this.transferThread.isAlive()) {
            FloatWindowTransferActivity.floatWindowWatching = !PermissionChecker.canDrawOverlays(this);
            NotificationTransferActivity.notificationWatching = !PermissionChecker.isNotificationEnabled(this);
            WriteSettingsTransferActivity.writeSettingsWatching = !PermissionChecker.canWriteSettings(this);
            // Only a missing thread is created, so at most one poller runs per activity instance.
            if (this.transferThread == null) {
                // Polls the settings pages and moves on to the next one as soon as a permission is granted
                this.transferThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 50 ms until this activity is finishing or destroyed. Each flag
                        // is cleared before acting, so each grant is handled once.
                        while (!PermissionsActivity.this.isFinishing() && !PermissionsActivity.this.isDestroyed()) {
                            // An overlay grant brings the transfer activity back over the settings
                            // screen. The UI thread then marks the button and opens the
                            // notification page as the next step in the chain.
                            if (FloatWindowTransferActivity.floatWindowWatching && PermissionChecker.canDrawOverlays(PermissionsActivity.this.getApplicationContext())) {
                                FloatWindowTransferActivity.floatWindowWatching = false;
                                Intent intent = new Intent(PermissionsActivity.this, FloatWindowTransferActivity.class);
                                // These flags bring the transfer activity back over the system
                                // settings screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                PermissionsActivity.this.startActivity(intent);
                                PermissionsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsActivity.this.grantedView1.setEnabled(false);
                                        PermissionsActivity.this.grantedView1.setText(R.string.permission_setted);
                                        Intent intent = new Intent(PermissionsActivity.this, NotificationTransferActivity.class);
                                        PermissionsActivity.this.startActivityForResult(intent, 0);
                                        PermissionsActivity.returnFromSettings = false;
                                    }
                                });
                            }
                            // A notification grant chains on to the write-settings page in the
                            // same way.
                            if (NotificationTransferActivity.notificationWatching && PermissionChecker.isNotificationEnabled(PermissionsActivity.this.getApplicationContext())) {
                                NotificationTransferActivity.notificationWatching = false;
                                Intent intent2 = new Intent(PermissionsActivity.this, NotificationTransferActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                PermissionsActivity.this.startActivity(intent2);
                                PermissionsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsActivity.this.grantedView2.setEnabled(false);
                                        PermissionsActivity.this.grantedView2.setText(R.string.permission_setted);
                                        Intent intent = new Intent(PermissionsActivity.this, WriteSettingsTransferActivity.class);
                                        PermissionsActivity.this.startActivityForResult(intent, 0);
                                        PermissionsActivity.returnFromSettings = false;
                                    }
                                });
                            }
                            // Write settings is the last step, so only the buttons are updated and
                            // no further page is launched.
                            if (WriteSettingsTransferActivity.writeSettingsWatching && PermissionChecker.canWriteSettings(PermissionsActivity.this.getApplicationContext())) {
                                WriteSettingsTransferActivity.writeSettingsWatching = false;
                                Intent intent3 = new Intent(PermissionsActivity.this, WriteSettingsTransferActivity.class);
                                intent3.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                PermissionsActivity.this.startActivity(intent3);
                                PermissionsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsActivity.this.grantedView3.setEnabled(false);
                                        PermissionsActivity.this.grantedView3.setText(R.string.permission_setted);
                                        PermissionsActivity.this.oneClickView.setClickable(false);
                                        PermissionsActivity.this.oneClickView.setText(R.string.permission_auto_setted);
                                    }
                                });
                            }
                            // The 50 ms pause keeps the loop from spinning; a grant is noticed at
                            // most about 50 ms after it happens.
                            SystemClock.sleep(50);
                        }
                    }
                });
                this.transferThread.start();
            }
        }
    }

    /**
     * Copies the list into an array, because PermissionHelper.hasPermissions takes a String array,
     * and checks against the application context.
     */
    public final boolean hasBasicPermissions() {
        String[] permissionsArray = new String[this.permissions.size()];
        for (int i = 0; i < this.permissions.size(); i++) {
            permissionsArray[i] = this.permissions.get(i);
        }
        return PermissionHelper.hasPermissions(getApplicationContext(), permissionsArray);
    }

    /**
     * The dialog cannot be dismissed by cancelling, so the user must pick a button; each listener
     * receives both the activity and the pending target.
     */
    public static void showRationaleDialog(PermissionsActivity activity, RequestCallback.Target target) {
        new AlertDialog.Builder(activity).setTitle("\u6743\u9650\u6388\u4e88")
                .setMessage("\u6743\u9650\u6388\u4e88\u5931\u8d25\u4f1a\u5bfc\u81f4\u65e0\u6cd5\u6b63\u786e\u663e\u793a\u6765\u7535\u79c0, \u786e\u5b9a\u4e0d\u6388\u6743?")
                .setPositiveButton("\u786e\u8ba4", new DialogConfirmListener(activity, target))
                .setNegativeButton("\u53d6\u6d88", new DialogCancelListener(activity, target)).setCancelable(false).show();
    }

    /**
     * Launches the same pages as openSettingsPage, but watches grants through a
     * SettingsResultWatcher on watchThread instead of the inline poller.
     */
    public static void startSettingsWatch(PermissionsActivity activity, int page) {
        if (page == 1) {
            activity.startActivityForResult(new Intent(activity, FloatWindowTransferActivity.class), 0);
        } else if (page == 2) {
            activity.startActivityForResult(new Intent(activity, NotificationTransferActivity.class), 0);
        } else if (page == 3) {
            activity.startActivityForResult(new Intent(activity, WriteSettingsTransferActivity.class), 0);
        }
        if (activity.watchThread == null || !activity.watchThread.isAlive()) {
            FloatWindowTransferActivity.floatWindowWatching = !PermissionChecker.canDrawOverlays(activity);
            NotificationTransferActivity.notificationWatching = !PermissionChecker.isNotificationEnabled(activity);
            WriteSettingsTransferActivity.writeSettingsWatching = !PermissionChecker.canWriteSettings(activity);
            activity.watchThread = new Thread(new SettingsResultWatcher(activity));
            activity.watchThread.start();
        }
    }

}
