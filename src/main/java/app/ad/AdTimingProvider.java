/*
 * Answers CountdownState queries for the lock-screen ad using the owning LockScreenAdManager's
 * config array and InstallTimeHelper's stored times. Each config read goes through
 * owner.config.values at call time, so a reload by the manager is seen on the next call. Every
 * read catches any exception and falls back to a fixed default, which also covers values still
 * being null before a valid array has loaded.
 */
package app.ad;

import app.ads.control.CountdownState;
import app.install.InstallTimeHelper;

import org.json.JSONArray;

/**
 * Reads the six-entry config values: index 0 enabled, 3 start, 4 lock duration, 5 end in seconds.
 */
public class AdTimingProvider implements CountdownState {
    public final LockScreenAdManager owner;
    public AdTimingProvider(LockScreenAdManager manager) {
        owner = manager;
    }

    @Override
    public long getStartTime() {
        JSONArray configValues = owner.config.values;
        // Stays -1 when values is null or index 3 cannot be read as an int.
        int startTime = -1;
        try {
            startTime = configValues.getInt(3);
        } catch (Exception e) {
        }
        return startTime;
    }

    @Override
    public long getEndTime() {
        JSONArray configValues = owner.config.values;
        // defaults to one hour when not configured
        long endTime = 3600000L;
        try {
            // Converts seconds to milliseconds, e.g. 1800 becomes 1800000; an unreadable entry
            // keeps the default.
            endTime = configValues.getInt(5) * 1000;
        } catch (Exception e) {
        }
        return endTime;
    }

    @Override
    public long getRemainingTime() {
        // Returns InstallTimeHelper's last-run value, which is 0 while nothing is stored.
        return InstallTimeHelper.getInstance().getLastRunTime();
    }

    @Override
    public long getLockDuration() {
        JSONArray configValues = owner.config.values;
        int lockDuration = -1;
        try {
            lockDuration = configValues.getInt(4);
        } catch (Exception e) {
        }
        return lockDuration;
    }

    @Override
    public long getCurrentTime() {
        return InstallTimeHelper.getInstance().getFirstRunTime();
    }

    @Override
    public boolean isLocked() {
        return owner.config.isCountdownEnabled();
    }

    @Override
    public boolean isEnabled() {
        JSONArray configValues = owner.config.values;
        boolean enabled = false;
        try {
            enabled = configValues.getBoolean(0);
        } catch (Exception e) {
        }
        return enabled;
    }
}
