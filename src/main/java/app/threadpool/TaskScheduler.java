/*
 * Owns a general thread pool, an optional scheduled pool, a main-looper Handler and a dedicated
 * worker thread, all created in the constructor. scheduledTasks and the lock object together keep
 * one fixed-rate schedule per runnable hash code.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public static final Long KEEP_ALIVE_SECONDS = 60L;

    public ExecutorService executor;
    public ScheduledThreadPoolExecutor scheduledExecutor;
    public TaskWorker worker;
    public Handler mainHandler;
    public Map<Integer, Object> scheduledTasks = new HashMap<>();
    public Object lock = new Object();

    public TaskScheduler(int initThreads, int maxThreads, int scheduledInitialThread) {
        // The work queue is unbounded, so extra tasks wait in the queue instead of starting
        // threads beyond initThreads.
        executor = new ThreadPoolExecutor(initThreads, maxThreads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.MIN_PRIORITY));
        // The scheduled pool exists only when scheduledInitialThread > 0, and scheduleRepeating
        // needs it.
        if (scheduledInitialThread > 0)
            scheduledExecutor = new ScheduledThreadPoolExecutor(scheduledInitialThread);
        mainHandler = new Handler(Looper.getMainLooper());
        worker = new TaskWorker(ThreadPoolHolder.class.getName());
        // The worker starts at once and blocks on its queue until it is given work.
        worker.start();
    }

    /**
     * Schedules the runnable at a fixed rate unless a task with the same hash
     * code is already scheduled. Times are in milliseconds.
     */
    public void scheduleRepeating(long delay, long interval, Runnable runnable) {
        if (runnable == null)
            return;
        // The check and the put share one lock, so two concurrent calls with equal hash codes
        // schedule only once.
        synchronized (lock) {
            if (scheduledTasks.containsKey(runnable.hashCode()))
                return;
            ScheduledFuture<?> future = scheduledExecutor.scheduleAtFixedRate(runnable, delay, interval, TimeUnit.MILLISECONDS);
            // The key is the hash code, not the object, so a different runnable with an equal hash
            // is treated as a duplicate.
            scheduledTasks.put(runnable.hashCode(), future);
        }
    }

}
