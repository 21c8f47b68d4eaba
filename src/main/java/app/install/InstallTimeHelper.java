/*
 * Works out the app's install time at construction and stores a first-run timestamp in preferences
 * the first time it is built. The install time comes from PackageManager's firstInstallTime,
 * falling back to a time kept in preferences when that lookup fails or gives 0. The getters read
 * stored longs from PreferenceStore on every call, so they reflect later writes.
 */
package app.install;

import android.content.pm.PackageInfo;

import app.cache.PreferenceStore;

import com.spark.show.flash.cn.base.MyApplication;

public class InstallTimeHelper {
    public static InstallTimeHelper instance;

    public static InstallTimeHelper getInstance() {
        if (instance == null) {
            synchronized (InstallTimeHelper.class) {
                if (instance == null) {
                    instance = new InstallTimeHelper();
                }
            }
        }
        return instance;
    }

    public long installTime;

    public InstallTimeHelper() {
        installTime = 0;
        //尝试通过PackageManager获取
        try {
            PackageInfo info = MyApplication.instance.getPackageManager().getPackageInfo(MyApplication.instance.getPackageName(), 0);
            installTime = info.firstInstallTime;
        } catch (Exception e) {

        }

        if (0 == installTime) {
            // The first fallback run saves the current time; later runs read that saved value
            // back, so the fallback stays the same across starts.
            long storedInstallTime = PreferenceStore.getInstance().getPrefs("siwdja_siwjja_t").getLong("siwdja_siwjja_t", 0);

            if (0 == storedInstallTime) {
                //存储当前时间
                PreferenceStore.getInstance().putLong("siwdja_siwjja_t", System.currentTimeMillis());
            }
            installTime = PreferenceStore.getInstance().getPrefs("siwdja_siwjja_t").getLong("siwdja_siwjja_t", System.currentTimeMillis());
        }

        // The first start (the helper is made at start-up) stores the first-run time once.
        if (getFirstRunTime() == 0) {
            PreferenceStore.getInstance().putLong("ujandahwh2h21", System.currentTimeMillis());
        }
    }


    /**
     * Returns 0 until the first start has stored it. getLastRunTime returns 0 while nothing is
     * stored under its key.
     */
    public long getFirstRunTime(){
        return PreferenceStore.getInstance().getPrefs("ujandahwh2h21").getLong("ujandahwh2h21", 0);
    }

    public long getLastRunTime(){
        return PreferenceStore.getInstance().getPrefs("skaj2hdjaldj3i").getLong("skaj2hdjaldj3i", 0);
    }
}
