/*
 * Builds non-daemon threads at a fixed priority, named from a per-factory prefix followed by a
 * running counter. Each new factory takes the next value of a static counter shared by all
 * instances, and the thread counter is appended with no separator, so the first factory names its
 * threads thread-pool-11, thread-pool-12 and so on.
 */
package app.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.StringUtils;

public class NamedThreadFactory implements ThreadFactory {

    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactory(int priority) {
        this.priority = priority;
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, otherwise the
        // constructing thread's group.
        group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = StringUtils.newBuilder("thread-pool-").append(poolNumber.getAndIncrement()).toString();
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 means no size is requested.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        // A new thread inherits daemon status from the creating thread, so it is reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(priority);
        return thread;
    }
}
