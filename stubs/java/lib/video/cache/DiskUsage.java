package lib.video.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in part of the video caching proxy library (not served by any registry): the rule that
 * keeps the cache folder small. touch marks a cached file as just used and trims the folder,
 * oldest first, deleting each file that accept refuses.
 */
public abstract class DiskUsage {

    /**
     * Whether the file may stay, given the folder's current total size and file count.
     */
    public abstract boolean accept(File file, long totalSize, int totalCount);

    public void touch(File file) throws IOException {
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Error setting last modified time of " + file);
        }
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long totalSize = 0;
        int totalCount = 0;
        for (File f : files) {
            if (!f.getName().endsWith(ProxyServer.TEMP_SUFFIX)) {
                totalSize += f.length();
                totalCount++;
            }
        }
        for (File f : files) {
            if (f.getName().endsWith(ProxyServer.TEMP_SUFFIX) || accept(f, totalSize, totalCount)) {
                continue;
            }
            long length = f.length();
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }
}
