/*
 * Decides whether to show the uninstall-scene screen, status slot 4, when an app is removed or a
 * TextFlagHolder event arrives. The constructor subscribes this object to the bus and registers a
 * package-removed receiver that posts a PackageRemovedEvent. The subscribers pass qualifying
 * events to triggerAlert. triggerAlert checks AdManager's initialization, AdGate, a preference
 * switch, the time since a stored timestamp and a stored count against slot 4's status, then
 * branches on the placement type.
 */
package app.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.ad.event.PackageRemovedEvent;
import app.ad.event.TextFlagHolder;
import app.ad.overlay.BaseAdActivity;
import app.ad.state.ActionResult;
import app.ad.state.AdManager;
import app.ad.state.StateListener;
import app.lock.DefaultLockRule;
import app.schedule.PermissionChecker;
import app.ui.animation.JunkCleanScreen;

import com.spark.show.flash.cn.mk.activity.FineLines;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationTrigger {

    public Context context;

    public static NotificationTrigger instance;

    public NotificationTrigger() {

        context = AdManager.getInstance().appContext;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes sure the AdGate instance exists before any event arrives.
        AdGate.getInstance();

        // An app removed from the phone is the event the uninstall scene answers; a removal that
        // is part of an update (EXTRA_REPLACING) comes with replacing true.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // For a "package:" data URI, the scheme-specific part is the removed app's package
                // name.
                EventBus.getDefault().post(new PackageRemovedEvent(intent.getData().getSchemeSpecificPart(),
                        intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)));
            }
        }, filter);
    }

    public static NotificationTrigger getInstance() {
        if (instance == null) {
            synchronized (NotificationTrigger.class) {
                instance = new NotificationTrigger();
            }
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(PackageRemovedEvent notificationEvent) {

        StateListener stateListener = AdManager.getInstance().stateListener;
        if (stateListener != null) {
            DefaultLockRule lockRule = (DefaultLockRule) stateListener;
        }

        // Only removals that are not part of an update lead to an alert.
        if (!notificationEvent.replacing) {
            triggerAlert(notificationEvent.packageName);
        }
    }

    /**
     * Returns at once unless AdManager reports that it is initialized. initDefaults runs before
     * any status lookup.
     */
    public final void triggerAlert(String pkg) {

        if (!AdManager.getInstance().initialized) {
            return;
        }

        AdScheduler.getInstance().initDefaults();

        // AdGate decides from slot 4's enabled flag and type; only a true result lets the
        // remaining checks run.
        boolean isRestricted = AdGate.getInstance().shouldShow(
                AdManager.getInstance().getStatus(4).enabled,
                AdManager.getInstance().getStatus(4).type
        );

        boolean condition = false;
        // The preference flag defaults to true, so a missing entry does not block the alert.
        if (isRestricted && PrefStore.getBoolean(AdManager.getInstance().appContext,
                "1saadadfdsf1", true)) {
            // The interval is in minutes and is turned into milliseconds: 30 minutes needs
            // 1,800,000 ms since the stored time. A missing timestamp defaults to 0, so the first
            // check passes.
            if (System.currentTimeMillis()
                    - PrefStore.getLong(
                    AdManager.getInstance().appContext,
                    "a557rddfF7FFF", 0L) >= AdManager.getInstance().getStatus(4).intervalMinutes * 60000L) {
                // number of times already shown
                int count = PrefStore.getInt(AdManager.getInstance().appContext,
                        "adfbgSdadacv65DFhghgazz", 0);
                int maxCount = AdManager.getInstance().getStatus(4).maxCount;
                // A maxCount of -1 means no cap; otherwise a maxCount of 3 allows only counts 0, 1
                // and 2.
                if (maxCount == -1 || count < maxCount) {
                    condition = true;
                }
            }
        }

        if (condition) {
            // check placement
            switch (AdManager.getInstance().getPlacement().type.ordinal()) {

                case 0:
                    new JunkCleanScreen(context).runCleanup();
                    break;

                case 2:
                    // Because of short-circuiting, runCleanup is never called without the
                    // permission; either a missing permission or a result other than
                    // ACTION_SUCCESS leads to FineLines.
                    if ((!PermissionChecker.checkPermission(context)) ||
                            new JunkCleanScreen(context)
                                    .runCleanup() != ActionResult.ACTION_SUCCESS) {
                        Intent intent = new Intent(context,
                                FineLines.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(FineLines.EXTRA_APK_NAME, pkg);
                        BaseAdActivity.launch(context, 4,
                                intent);
                    }
                    break;

                case 1:
                    Intent intent = new Intent(context,
                            FineLines.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(FineLines.EXTRA_APK_NAME, pkg);
                    BaseAdActivity.launch(context, 4, intent);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(final TextFlagHolder alertEvent) {

        StateListener stateListener = AdManager.getInstance().stateListener;
        if (stateListener != null) {
            DefaultLockRule lockRule = (DefaultLockRule) stateListener;
        }

        if (!alertEvent.enabled) {
            triggerAlert(alertEvent.text);
        }

    }

}
