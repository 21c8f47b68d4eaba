package app.video.download;

import android.util.Log;

import app.startup.CacheFileFilter;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;

import java.io.File;

import lib.video.cache.ProxyServer;

/**
 * The app's one cache of show videos: the local caching proxy that plays and caches them, the
 * cached file of a video, and the DCIM folder name that saved videos are copied into.
 */
public class DownloadHelper {
    public static DownloadHelper instance;

    public final ProxyServer cacheServer;
    public final String destDirName;

    /**
     * Told when a copy into DCIM ends; success false also for errors reported before a copy.
     */
    public interface DownloadCallback {
        void onDownloadFinished(boolean success, String videoUrl);
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * Cached videos are kept under the app's cache folder and trimmed by CacheFileFilter, which
     * spares the videos assigned as call shows.
     */
    public DownloadHelper() {
        MyApplication app = MyApplication.instance;
        cacheServer = new ProxyServer(new File(app.getCacheDir(), "video-cache"), new CacheFileFilter(app));
        destDirName = app.getString(R.string.app_name);
    }

    public boolean hasSourceFile(String url) {
        return getSourceFile(url).exists();
    }

    public File getSourceFile(String url) {
        return cacheServer.getCacheFile(url);
    }

    public void reportError(String message, DownloadCallback callback) {
        Log.e("DownloadHelper", message);
        callback.onDownloadFinished(false, null);
    }
}
