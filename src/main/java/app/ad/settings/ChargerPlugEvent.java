package app.ad.settings;

/**
 * Posted by the battery monitor when the charger is plugged in (true) or out (false).
 */
public class ChargerPlugEvent {
    public final boolean plugged;

    public ChargerPlugEvent(boolean plugged) {
        this.plugged = plugged;
    }
}
