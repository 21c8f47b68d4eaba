package app.ad.task;

import java.util.concurrent.TimeUnit;

import app.threadpool.ThreadPoolHolder;

/**
 * Static entry points onto the process-wide {@link app.threadpool.TaskScheduler}: the main-thread
 * handler, the general pool, the serial worker and the scheduled pool. Delays are in milliseconds.
 */
public class AppExecutor {

    public static void postToMain(Runnable runnable) {
        ThreadPoolHolder.getInstance().mainHandler.post(runnable);
    }

    public static void postToMainDelayed(long delay, Runnable runnable) {
        ThreadPoolHolder.getInstance().mainHandler.postDelayed(runnable, delay);
    }

    public static void execute(Runnable runnable) {
        ThreadPoolHolder.getInstance().executor.execute(runnable);
    }

    /** Runs the task on the serial worker thread, after the ones queued before it. */
    public static void enqueueWorker(Runnable runnable) {
        ThreadPoolHolder.getInstance().worker.taskQueue.offer(runnable);
    }

    /** Runs the task on the scheduled pool once the delay has passed. */
    public static void schedule(long delay, Runnable runnable) {
        ThreadPoolHolder.getInstance().scheduledExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
