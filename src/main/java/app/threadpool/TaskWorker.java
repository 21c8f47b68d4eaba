/*
 * A single thread that takes items from its own blocking queue and runs them in order, one at a
 * time.
 */
package app.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskWorker extends Thread {
    public BlockingQueue<Object> taskQueue = new LinkedBlockingQueue<>();

    public TaskWorker(String threadName) {
        setName(threadName);
    }

    @Override
    public void run() {
        // Runs queued tasks until something other than a Runnable is taken
        while (true) {
            // An interrupt while waiting is swallowed, so the loop keeps waiting; only a
            // non-Runnable item ends the thread.
            try {
                Object o = taskQueue.take();
                if (o instanceof Runnable)
                    ((Runnable) o).run();
                else
                    break;
            } catch (InterruptedException ignored) {
            }
        }
    }
}
