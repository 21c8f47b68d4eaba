package app.ad.manager;

/**
 * Calls loadAds(true) on the given listener. The AdManager argument is not stored.
 */
public class ShowResultTask implements Runnable {
    public final AdManager.ManagedAdListener showListener;

    public ShowResultTask(AdManager adManager, AdManager.ManagedAdListener listener) {
        this.showListener = listener;
    }

    @Override
    public void run() {
        showListener.loadAds(true);
    }
}
