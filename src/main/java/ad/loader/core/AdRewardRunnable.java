package ad.loader.core;

public class AdRewardRunnable implements Runnable {

    public final AdTask task;

    public AdRewardRunnable(AdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Rewards for a cancelled or detached task are dropped.
        if (AdRewardRunnable.this.task.loader != null && !AdRewardRunnable.this.task.cancelled) {
            AdRewardRunnable.this.task.loader.notifyAdReward(AdRewardRunnable.this.task.adItem.adType);
        }
    }
}
