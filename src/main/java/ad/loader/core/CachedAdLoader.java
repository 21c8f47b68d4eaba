package ad.loader.core;

// Keeps the loaded result so a later load can take it from the cache
public class CachedAdLoader extends AdLoader {

    public AdResult cachedResult;

    @Override
    public void onTaskLoaded(AdTask task) {
        // Stored before the base callback so the result is available during listener callbacks.
        cachedResult = task.result;
        super.onTaskLoaded(task);
    }

    @Override
    public void renderAd(AdTask task) {

    }
}
