/*
 * Carries a battery level and charging flag, which ChargingPage copies when it receives this
 * event.
 */
package app.ad.event;

public class BatteryEvent {
    public boolean charging = false;

    public int pendingTotal;
    public int pendingCount;

    public int level;

    public BatteryEvent(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }
}
