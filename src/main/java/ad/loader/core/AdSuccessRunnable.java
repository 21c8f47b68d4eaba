/*
 * Posted by AdTask.onLoaded, this hands the task to its loader's onTaskLoaded unless it was
 * cancelled or detached.
 */
package ad.loader.core;

public class AdSuccessRunnable implements Runnable {

    public final AdTask task;

    public AdSuccessRunnable(AdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.loader != null && !task.cancelled) {
            task.loader.onTaskLoaded(task);
        }
    }
}
