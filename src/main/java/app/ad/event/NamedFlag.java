package app.ad.event;

/**
 * Pairs a name with an on/off flag; both fields stay mutable.
 */
public class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(String n, boolean e) {
        name = n;
        enabled = e;
    }
}
