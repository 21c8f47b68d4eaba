package ad.loader.core;

public class AdSuccessRunnable implements Runnable {

    public final AdTask task;

    public AdSuccessRunnable(AdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Checked at run time, since the task may be cancelled after this was posted.
        if (AdSuccessRunnable.this.task.loader != null && !AdSuccessRunnable.this.task.cancelled) {
            AdSuccessRunnable.this.task.loader.onTaskLoaded(AdSuccessRunnable.this.task);
        }
    }
}
