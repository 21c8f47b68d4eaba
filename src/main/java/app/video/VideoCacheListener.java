package app.video;

import java.io.File;

/**
 * Hears how much of a show video is cached: percentsAvailable reaches 100 once cacheFile holds the
 * whole video of url.
 */
public interface VideoCacheListener {
    void onCacheUpdated(File cacheFile, String url, int percentsAvailable);
}
