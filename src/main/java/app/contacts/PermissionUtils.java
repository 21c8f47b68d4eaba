/*
 * Checks for and asks for shared-storage access from an Activity; exceptions from either step are
 * printed and swallowed.
 */
package app.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, and any exception yields false.
     */
    public static boolean hasStoragePermission(Activity context) {
        try {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void requestStoragePermission(Activity context) {
        try {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Nothing is requested when write access is already granted, so no dialog appears.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Both storage permissions are asked for at once; the answer arrives in the
                // Activity's onRequestPermissionsResult with request code 2003.
                ActivityCompat.requestPermissions(context, storagePermissions, 2003);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
