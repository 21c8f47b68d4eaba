package app.ad.state;

/**
 * Rule of one scene-page position, from a five-entry config list: whether it is enabled, its type,
 * the minimum minutes between two shows, the most shows (-1 for no limit) and a last index.
 */
public class AdStatus {
    public boolean enabled;
    public int type;
    public int intervalMinutes;
    public int maxCount;
    public int lastIndex;
}
