package app.ad.manager;

/**
 * Calls loadAds(true) on the given loader. The AdManager argument is not stored.
 */
public class ShowResultTask implements Runnable {
    public final AdManager.ManagedAdLoader loader;

    public ShowResultTask(AdManager adManager, AdManager.ManagedAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.loadAds(true);
    }
}
