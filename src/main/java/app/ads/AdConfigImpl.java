/*
 * Exposes the six-entry ad config in AdManager's settings as a CountdownState. Each config getter
 * reads one JSON entry and returns a fixed default if the array is null or the entry is missing or
 * of the wrong type. Two getters pass through InstallTimeHelper's run times, and isLocked hands
 * off to the settings' entry-2 check.
 */
package app.ads;

import app.ads.control.CountdownState;
import app.install.InstallTimeHelper;

import org.json.JSONArray;

public class AdConfigImpl implements CountdownState {
    public final AdManager manager;

    public AdConfigImpl(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public long getStartTime() {
        JSONArray config = manager.settings.config;
        int value = -1;
        try {
            // Entry 3. The -1 stays when config is null (the exception is caught) or the entry
            // isn't an int.
            value = config.getInt(3);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getEndTime() {
        JSONArray config = manager.settings.config;
        long value = 30000L;
        try {
            // Entry 5 holds seconds and is scaled to milliseconds. For example, 30 becomes 30000,
            // which equals the default used when the read fails.
            value = config.getInt(5) * 1000;
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getRemainingTime() {
        return InstallTimeHelper.getInstance().getLastRunTime();
    }

    @Override
    public long getLockDuration() {
        JSONArray config = manager.settings.config;
        int value = -1;
        try {
            value = config.getInt(4);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public long getCurrentTime() {
        return InstallTimeHelper.getInstance().getFirstRunTime();
    }

    @Override
    public boolean isLocked() {
        return manager.settings.isAdAllowed();
    }

    @Override
    public boolean isEnabled() {
        JSONArray config = manager.settings.config;
        boolean value = false;
        try {
            value = config.getBoolean(0);
        } catch (Exception e) {
        }
        return value;
    }
}
