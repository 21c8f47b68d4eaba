package app.ad.event;

/**
 * An app removed from the phone: its package name and whether the removal is part of an update.
 */
public class PackageRemovedEvent {
    public String packageName;
    public boolean replacing;

    public PackageRemovedEvent(String packageName, boolean replacing) {
        this.packageName = packageName;
        this.replacing = replacing;
    }
}
