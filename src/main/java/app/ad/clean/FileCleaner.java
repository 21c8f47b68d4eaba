package app.ad.clean;

import android.content.Context;

import app.ad.overlay.FileCleanCallback;
import app.ad.task.AppExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's junk files (everything under its internal and external cache folders) and
 * reports their sizes.
 */
public class FileCleaner {
    public static FileCleaner instance;

    public final Context context;

    public FileCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (FileCleaner.class) {
                if (instance == null) {
                    instance = new FileCleaner(context);
                }
            }
        }
        return instance;
    }

    /**
     * Scans on a pool thread and hands the sizes of the files larger than minSize bytes to the
     * callback on the main thread.
     */
    public void scan(final long minSize, final FileCleanCallback callback) {
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Long> sizes = new ArrayList<>();
                collect(context.getCacheDir(), minSize, sizes);
                collect(context.getExternalCacheDir(), minSize, sizes);
                AppExecutor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanned(sizes);
                    }
                });
            }
        });
    }

    public void collect(File file, long minSize, List<Long> sizes) {
        if (file == null) return;
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile() && file.length() > minSize) sizes.add(file.length());
            return;
        }
        for (File child : children) {
            collect(child, minSize, sizes);
        }
    }
}
