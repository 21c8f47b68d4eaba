package app.launch;

/**
 * First gate of a scene rule (AdStatus enabled and type): the rule must be on. The code gives the
 * type no meaning the gate could check, so it passes it by.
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

    public boolean shouldShow(boolean enabled, int type) {
        return enabled;
    }
}
