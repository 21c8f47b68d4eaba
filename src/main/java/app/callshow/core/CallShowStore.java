/*
 * Holds per-user call show choices: hidden and favorite show ids, stored in preferences as
 * comma-separated integers, and the show chosen for each phone number, stored as ShowModel rows
 * keyed by the normalized number. Shows are resolved by id through CallShowManager, so a stored id
 * whose show is not in the loaded catalogue resolves to null. cachedFileNames holds the download
 * file names of assigned shows and is rebuilt after each assignment change. As a video cache
 * listener, it hands a finished download of pendingUrl, with mediaType, to
 * PermissionChecker.handleMedia on a worker.
 */
package app.callshow.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ad.task.AppExecutor;
import app.cache.PreferenceStore;
import app.db.DatabaseManager;
import app.device.DeviceUtils;
import app.schedule.PermissionChecker;
import app.video.VideoCacheListener;
import app.video.download.DownloadHelper;

import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.data.model.ShowModel;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CallShowStore implements VideoCacheListener {
    public static CallShowStore instance;

    /**
     * CallShowManager.nextShow reads this set to skip shows during rotation.
     */
    public HashSet<Integer> hiddenIds = new HashSet<>();
    public HashSet<Integer> favoriteIds = new HashSet<>();
    public HashSet<String> cachedFileNames = new HashSet<>();
    /**
     * Url whose finished download triggers the media hand-off; it is cleared once that fires.
     */
    public String pendingUrl;
    public int mediaType;

    public static CallShowStore getInstance() {
        if (instance == null) {
            synchronized (CallShowStore.class) {
                if (instance == null) {
                    instance = new CallShowStore();
                }
            }
        }
        return instance;
    }

    /**
     * A non-numeric entry stops parsing that list and keeps the ids read before it.
     * refreshCachedFiles at the end needs CallShowManager, which is created on first use.
     */
    public CallShowStore() {
        String hideIds = PreferenceStore.getInstance().getPrefs("vidjhehbs_sijdijsa").getString("vidjhehbs_sijdijsa", "");
        if (!TextUtils.isEmpty(hideIds)) {
            try {
                String[] idsString = hideIds.split(",");
                for (String item : idsString) {
                    hiddenIds.add(Integer.valueOf(item));
                }
            } catch (Exception ignored) {
            }
        }

        String tempFavoriteIds = PreferenceStore.getInstance().getPrefs("lilikejbsed_cisijdneo").getString("lilikejbsed_cisijdneo", "");
        if (!TextUtils.isEmpty(tempFavoriteIds)) {
            try {
                String[] idsString = tempFavoriteIds.split(",");
                for (String item : idsString) {
                    favoriteIds.add(Integer.valueOf(item));
                }
            } catch (Exception ignored) {
            }
        }
        refreshCachedFiles();
    }

    public void saveShowModel(int serverId, String phoneNumber) {
        try {
            // Normalizing gives the same key that loadShowByKey and deleteShowModel look up, and
            // insertOrReplace keeps one show per number.
            phoneNumber = DeviceUtils.normalizePhoneNumber(phoneNumber);
            ShowModel itemToInsert = new ShowModel(serverId, phoneNumber);
            DatabaseManager.getInstance().getDaoSession().getShowModelDao().insertOrReplace(itemToInsert);
            refreshCachedFiles();
        } catch (Exception ignored) {
        }
    }

    @Nullable
    public CallShowData loadShowByKey(String key) {
        key = DeviceUtils.normalizePhoneNumber(key);
        // Null when the number has no assignment or its show id is not in the loaded catalogue.
        ShowModel model = DatabaseManager.getInstance().getDaoSession().getShowModelDao().load(key);
        if (model != null) {
            return CallShowManager.getInstance().getShowById(model.serverId);
        }
        return null;
    }

    public void deleteShowModel(String phoneNumber) {
        try {
            phoneNumber = DeviceUtils.normalizePhoneNumber(phoneNumber);
            DatabaseManager.getInstance().getDaoSession().getShowModelDao().deleteByKey(phoneNumber);
            refreshCachedFiles();
        } catch (Exception ignored) {
        }
    }

    @Nullable
    public CallShowData getDefaultShow() {
        // The default show is stored as an ordinary assignment under ShowModel.DEFAULT_NUMBER.
        return loadShowByKey(ShowModel.DEFAULT_NUMBER);
    }

    public void addFavorite(CallShowData showData) {
        // Preferences are written only when the set actually changes.
        if (!favoriteIds.contains(showData.id)) {
            favoriteIds.add(showData.id);
            saveFavorites();
        }
    }

    public void removeFavorite(CallShowData showData) {
        if (favoriteIds.contains(showData.id)) {
            favoriteIds.remove(showData.id);
            saveFavorites();
        }
    }

    /**
     * Joins ids with commas, so {4, 9} becomes 4,9 in set iteration order. An empty set stores an
     * empty string, which the constructor skips.
     */
    public final void saveFavorites() {
        String tempFavoriteIds = "";
        Iterator<Integer> i = favoriteIds.iterator();
        while (i.hasNext()) {
            tempFavoriteIds += i.next();
            if (i.hasNext()) {
                tempFavoriteIds += ",";
            }
        }
        PreferenceStore.getInstance().getPrefs("lilikejbsed_cisijdneo").edit().putString("lilikejbsed_cisijdneo", tempFavoriteIds).apply();
    }

    public boolean isFavorite(CallShowData showData) {
        return favoriteIds.contains(showData.id);
    }

    /**
     * Rebuilt from scratch. An assignment whose show is not loaded adds no name, and an error
     * stops the rebuild, keeping the names found so far.
     */
    public final void refreshCachedFiles() {
        try {
            cachedFileNames.clear();
            List<ShowModel> models = DatabaseManager.getInstance().getDaoSession().getShowModelDao().loadAll();
            if (models != null) {
                for (ShowModel show : models) {
                    CallShowData showData = CallShowManager.getInstance().getShowById(show.serverId);
                    if (showData != null) {
                        cachedFileNames.add(DownloadHelper.getInstance().getSourceFile(showData.videoUrl).getName());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCacheUpdated(File file, String url, int status) {
        // Reacts only to status 100 for the pending url. pendingUrl is cleared before queuing so a
        // repeated callback cannot queue it twice, and the url is copied first because the field
        // is now null. mediaType is read when the task runs.
        if (status == 100) {
            if (!TextUtils.isEmpty(pendingUrl) && pendingUrl.equals(url)) {
                final String currentUrl = pendingUrl;
                this.pendingUrl = null;
                AppExecutor.enqueueWorker(new Runnable() {
                    @Override
                    public void run() {
                        File cacheFile = DownloadHelper.getInstance().getSourceFile(currentUrl);
                        PermissionChecker.handleMedia(MyApplication.instance, cacheFile.getPath(), mediaType);
                    }
                });
            }
        }
    }
}
