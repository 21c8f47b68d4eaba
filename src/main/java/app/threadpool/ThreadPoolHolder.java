/*
 * Lazily builds one shared TaskScheduler with 4 core threads, a maximum of 8, and 4 scheduled
 * threads.
 */
package app.threadpool;

public class ThreadPoolHolder {

    public static TaskScheduler instance;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHolder.class) {
                if (instance == null) {
                    instance = new TaskScheduler(4, 8, 4);
                }
            }
        }
        return instance;
    }
}
