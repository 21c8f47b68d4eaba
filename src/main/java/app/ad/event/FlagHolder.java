/*
 * Holds a single public boolean that starts false and has no behaviour.
 */
package app.ad.event;

public class FlagHolder {
    public boolean enabled = false;
}
