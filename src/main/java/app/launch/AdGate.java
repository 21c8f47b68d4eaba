package app.launch;

import app.install.InstallTimeHelper;

/**
 * First gate of a scene rule (AdStatus enabled and type): the rule must be on, and its type value,
 * in minutes, must have passed since the app's first run, so a new user sees no scene at once.
 */
public class AdGate {
    public static AdGate instance;

    public static AdGate getInstance() {
        if (instance == null) {
            synchronized (AdGate.class) {
                if (instance == null) {
                    instance = new AdGate();
                }
            }
        }
        return instance;
    }

    public boolean shouldShow(boolean enabled, int delayMinutes) {
        return enabled && System.currentTimeMillis() - InstallTimeHelper.getInstance().getFirstRunTime() >= delayMinutes * 60000L;
    }
}
