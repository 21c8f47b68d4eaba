package app.schedule;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The three special accesses the permission screen asks for (overlay, notification-listener access,
 * write-settings), each under the names its callers use, and the ringtone set from a show's video.
 */
public class PermissionChecker {

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return canDrawOverlays(context);
    }

    /**
     * Whether a scene may be shown as a window over other apps (JunkCleanScreen), which needs overlay
     * access.
     */
    public static boolean checkPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean hasWriteSettingsPermission(Context context) {
        return canWriteSettings(context);
    }

    /**
     * Notification access is listener access: the transfer screen opens the listener settings.
     */
    public static boolean hasNotificationListenerAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isNotificationEnabled(Context context) {
        return hasNotificationListenerAccess(context);
    }

    public static boolean hasNotificationPermission(Context context) {
        return hasNotificationListenerAccess(context);
    }

    /**
     * Adds the cached video at path to the media store as a ringtone and makes it the phone's
     * ringtone. mediaType is CallShowStore.mediaType: 0 until a video had to be downloaded first,
     * then the id of the show that was pending (ResultsActivity). Type 0 means the phone ringtone,
     * and a show id means it too: the phone ringtone is the only kind the app sets. Needs
     * write-settings access; failures leave the ringtone unchanged.
     */
    public static void handleMedia(Context context, String path, int mediaType) {
        try {
            File file = new File(path);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (Source in = Okio.source(file); BufferedSink out = Okio.buffer(Okio.sink(resolver.openOutputStream(uri)))) {
                        out.writeAll(in);
                    }
                }
            } else {
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                uri = resolver.insert(table, values);
            }
            if (uri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            }
        } catch (Exception ignored) {
        }
    }
}
