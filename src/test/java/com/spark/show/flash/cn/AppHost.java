package com.spark.show.flash.cn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Picture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.spark.show.flash.cn.act.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ad.LockScreenAdManager;
import app.ad.api.AdLimitConfig;
import app.ad.api.AdTaskManager;
import app.ad.api.InterstitialCacheManager;
import app.ad.manager.AdCache;
import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.call.state.CallManager;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.config.ConfigCache;
import app.contacts.ContactRepository;
import app.db.DatabaseManager;
import app.install.InstallTimeHelper;
import app.launch.BatteryMonitor;
import app.launch.NotificationTrigger;
import app.network.BatteryInfo;
import app.ad.clean.FileCleaner;
import app.timelock.events.TimeLockEventHandler;

/**
 * Does the host's part for a run under Robolectric: starts the launcher activity named by the
 * manifest's intent filter, runs the main looper for app time, launches each activity that the app
 * starts, and pauses, stops or destroys the ones it leaves or finishes.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> outsideIntents = new ArrayList<>();
    private int answered;

    /**
     * What a new process starts with, after a test or for a restart within one: only what the app
     * stored. No singletons of the app's (Robolectric makes a new application, but static fields
     * stay) and a new event bus: Robolectric drops the main looper's messages after each test,
     * which can leave the old bus's main-thread poster waiting for a message that never comes.
     */
    public static void newProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app.ad.state.AdManager.instance = null;
        app.ads.AdManager.instance = null;
        app.ad.manager.AdManager.instance = null;
        LockScreenAdManager.instance = null;
        AdController.instance = null;
        BackupController.instance = null;
        BatteryMonitor.instance = null;
        BatteryInfo.instance = null;
        NotificationTrigger.instance = null;
        TimeLockEventHandler.instance = null;
        ConfigCache.instance = null;
        FileCleaner.instance = null;
        InterstitialCacheManager.instance = null;
        CallManager.instance = null;
        CallShowManager.instance = null;
        CallShowStore.instance = null;
        DatabaseManager.instance = null;
        InstallTimeHelper.instance = null;
        ContactRepository.instance = null;
        AdLimitConfig.instance = null;
        AdTaskManager.instance = null;
        AdCache.instance = null;
        MainActivity.running = false;
    }

    /** Frames come at the display's pace as app time runs, not all at once on an idle. */
    public AppHost() {
        ShadowChoreographer.setPaused(true);
    }

    public Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
        return resumed();
    }

    /** Runs the main looper for the given app time, in steps, handing on started activities. */
    public void run(Duration time) {
        long steps = Math.max(1, time.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            handOn();
            pause(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        handOn();
    }

    /** Runs the app while its threads or a server do their part, until the condition holds. */
    public void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            run(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /**
     * The display's part of a frame: it draws the front window, which is what moves the views'
     * own scroll animations on (computeScroll: a drawer opening, a pager settling).
     */
    private void frame() {
        if (stack.isEmpty()) return;
        View window = resumed().getWindow().getDecorView();
        Picture picture = new Picture();
        window.draw(picture.beginRecording(Math.max(1, window.getWidth()), Math.max(1, window.getHeight())));
        picture.endRecording();
    }

    /** Some real time for the app's own threads (network, decoding), a tenth of the app time. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Activity resumed() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void handOn() {
        // on a device a start waits behind what the main thread already has queued
        shadowOf(Looper.getMainLooper()).idle();
        for (List<Intent> started = started(); !started.isEmpty(); started = started()) {
            for (Intent next : started) {
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(app().getPackageName())) {
                    start(next);
                } else {
                    outsideIntents.add(next);
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                if (top) controller.pause();
                controller.stop().destroy();
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                    handOn(); // what it starts or ends on resuming comes first, as on a device
                    return;
                }
            }
        }
    }

    /** The activities started since the last look, oldest first: the shadow hands out the latest first. */
    private List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) started.add(0, next);
        return started;
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // CLEAR_TOP, as Android does it for a standard activity: the one of that class in the
            // stack and all above it end, and a new one starts
            for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
                if (stack.get(i).get().getClass() != type) continue;
                for (int j = stack.size() - 1; j >= i; j--) stack.get(j).get().finish();
                break;
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system's permission screen answers the app's latest request not yet answered, granting
     * the given permissions and refusing the others; then the app is back in front.
     */
    public void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
        List<Intent> asks = new ArrayList<>();
        for (Intent intent : outsideIntents) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) asks.add(intent);
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause();
        if (asks.size() > answered) {
            answered = asks.size();
            Intent ask = asks.get(answered - 1);
            String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) results[i] = app().checkSelfPermission(names[i]);
            shadowOf(top.get()).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
        top.resume();
        run(Duration.ofMillis(500));
    }

    /** The texts that the activity's window shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow());
    }

    public static List<String> texts(Window window) {
        List<String> texts = new ArrayList<>();
        collect(window.getDecorView(), texts);
        return texts;
    }

    /**
     * Clicks the n-th shown view with the id name ("name#n"), in a shown dialog first, as a finger
     * does: false if none or if it is not enabled.
     * A name that is no id is a shown text: the clickable view showing just that text (a tab).
     */
    public boolean tap(String idName) {
        String[] parts = idName.split("#");
        int id = app().getResources().getIdentifier(parts[0], "id", app().getPackageName());
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), id == 0 ? parts[0] : null, id, found);
        }
        if (found.isEmpty()) {
            find(resumed().getWindow().getDecorView(), id == 0 ? parts[0] : null, id, found);
        }
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return n < found.size() && found.get(n).isEnabled() && found.get(n).performClick();
    }

    /** The back key: to a shown dialog, else to the resumed activity. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            resumed().onBackPressed();
        }
    }

    private static void find(View view, String text, int id, List<View> found) {
        if (!view.isShown()) return;
        List<String> texts = new ArrayList<>();
        if (text != null && view.isClickable()) collect(view, texts);
        if (text == null ? view.getId() == id : texts.size() == 1 && texts.get(0).equals(text)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, id, found);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
