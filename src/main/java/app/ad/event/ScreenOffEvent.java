/*
 * Empty class with no fields or methods; ChargingPage subscribes to it but ignores it.
 */
package app.ad.event;

public class ScreenOffEvent {
}
