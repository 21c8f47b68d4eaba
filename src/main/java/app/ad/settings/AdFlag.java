package app.ad.settings;

/**
 * Posted by the battery monitor when the charger is plugged in (true) or out (false).
 */
public class AdFlag {
    public final boolean enabled;

    public AdFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
