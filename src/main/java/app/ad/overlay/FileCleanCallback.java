package app.ad.overlay;

import com.spark.show.flash.cn.mk.activity.FineLines;

import java.util.List;

/**
 * Hands the junk file sizes found by the scan to the clean page.
 */
public class FileCleanCallback {
    public final FineLines activity;

    public FileCleanCallback(FineLines activity) {
        this.activity = activity;
    }

    public void onScanned(List<Long> sizes) {
        activity.sizes = sizes;
    }
}
