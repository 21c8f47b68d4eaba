package app.startup;

import app.callshow.core.CallShowStore;

import com.spark.show.flash.cn.base.MyApplication;

import java.io.File;

import lib.video.cache.DiskUsage;

public class CacheFileFilter extends DiskUsage {
    public final MyApplication application;

    public CacheFileFilter(MyApplication myApplication) {
        this.application = myApplication;
    }

    /**
     * Returns true whenever totalCount is below 500; from 500 up, only for files named in CallShowStore's
     * cached set.
     */
    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        if (totalCount < 500) {
            return true;
        }
        return CallShowStore.getInstance().cachedFileNames.contains(file.getName());
    }
}
