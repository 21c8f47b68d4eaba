/*
 * Finds the local download of a show's videoUrl through DownloadHelper and passes its path to
 * PermissionChecker.handleMedia, with the store's mediaType read at run time. This is the same
 * hand-off CallShowStore makes when a pending download finishes.
 */
package app.callshow.core;

import app.schedule.PermissionChecker;
import app.video.download.DownloadHelper;

import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.io.File;

public class SetRingtoneTask implements Runnable {
    public final CallShowStore owner;
    public final CallShowData show;


    public SetRingtoneTask(CallShowStore callShowStore, CallShowData show) {
        owner = callShowStore;
        this.show = show;
    }

    @Override
    public void run() {
        File cacheFile = DownloadHelper.getInstance().getSourceFile(show.videoUrl);
        PermissionChecker.handleMedia(MyApplication.instance, cacheFile.getPath(), owner.mediaType);
    }
}
