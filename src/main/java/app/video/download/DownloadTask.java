/*
 * Copies srcFile into destFile with Okio in one pass, then posts the outcome to the main thread.
 * Success hands the callback the destination path; failure goes through
 * DownloadHelper.reportError, which logs it and reports false with a null url.
 */
package app.video.download;

import app.ad.task.AppExecutor;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Copies a cached video to its destination file, then tells the callback on the main thread.
 */
public class DownloadTask implements Runnable {
    public final DownloadHelper helper;
    public final File srcFile;
    public final File destFile;
    public final DownloadHelper.DownloadCallback callback;

    public DownloadTask(DownloadHelper helper, File srcFile, File destFile, DownloadHelper.DownloadCallback callback) {
        this.helper = helper;
        this.srcFile = srcFile;
        this.destFile = destFile;
        this.callback = callback;
    }

    @Override
    public void run() {
        String error = null;
        try (Source in = Okio.source(srcFile); BufferedSink out = Okio.buffer(Okio.sink(destFile))) {
            out.writeAll(in);
        } catch (IOException e) {
            // A failed copy can leave a partial file, so it is deleted before the error is
            // reported.
            destFile.delete();
            error = "copy error: " + e.getMessage();
        }
        // error is reassigned above, so the inner Runnable needs this final copy.
        final String finalError = error;
        AppExecutor.postToMain(new Runnable() {
            @Override
            public void run() {
                if (finalError == null) {
                    callback.onDownloadFinished(true, destFile.getPath());
                } else {
                    helper.reportError(finalError, callback);
                }
            }
        });
    }
}
