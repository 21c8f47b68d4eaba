/*
 * Read-only view of a timed lock: whether it is enabled or locked, and its durations and times.
 */
package app.ads.control;

public interface CountdownState {
    boolean isEnabled();

    boolean isLocked();

    long getLockDuration();

    long getCurrentTime();

    long getStartTime();

    long getEndTime();

    long getRemainingTime();
}
