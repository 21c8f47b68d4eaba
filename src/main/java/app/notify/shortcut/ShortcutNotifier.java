/*
 * Posts one main-thread job after the given delay. The job either removes the dynamic shortcut
 * open_app, or replaces the app's dynamic shortcuts with a single one that opens the launch
 * activity and then may ask the launcher to pin it. The context is MyApplication.instance, read
 * when the job runs.
 */
package app.notify.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.ad.task.AppExecutor;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;

import java.util.Collections;

/**
 * Keeps the app's launcher shortcut in line with the settings read when the main screen closes:
 * publish it or take it away, optionally ask the launcher to pin it, after a delay in ms.
 */
public class ShortcutNotifier {
    public static final String SHORTCUT_ID = "open_app";
    public static ShortcutNotifier instance;

    public static synchronized ShortcutNotifier getInstance() {
        if (instance == null) {
            instance = new ShortcutNotifier();
        }
        return instance;
    }

    public void updateLauncherShortcut(final boolean enabled, final boolean pin, int delayMs) {
        // A negative delay is clamped to 0, so the job is posted right away.
        AppExecutor.postToMainDelayed(Math.max(0, delayMs), new Runnable() {
            @Override
            public void run() {
                Context context = MyApplication.instance;
                if (!enabled) {
                    // This removes only the dynamic entry; a copy the user already pinned stays on
                    // the launcher.
                    ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList(SHORTCUT_ID));
                    return;
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // With no launch intent for the package, nothing is published or pinned.
                if (intent == null) return;
                ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                        .setShortLabel(context.getString(R.string.app_name))
                        .setIntent(intent)
                        .build();
                // setDynamicShortcuts replaces the whole dynamic list, so open_app ends up as the
                // only dynamic shortcut.
                ShortcutManagerCompat.setDynamicShortcuts(context, Collections.singletonList(shortcut));
                // Pinning is requested only when the caller asks for it and the launcher supports
                // pin requests; the null means no callback reports the result.
                if (pin && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
                }
            }
        });
    }
}
