/*
 * Forwards a reward event for the task's ad type to its loader, unless the task was cancelled or
 * detached.
 */
package ad.loader.core;

public class AdRewardRunnable implements Runnable {

    public final AdTask task;

    public AdRewardRunnable(AdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.loader != null && !task.cancelled) {
            task.loader.notifyAdReward(task.adItem.adType);
        }
    }
}
