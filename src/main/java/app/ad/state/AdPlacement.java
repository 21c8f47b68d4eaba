package app.ad.state;

/**
 * The scene-page placement read from the config: a count, the target and a delay.
 */
public class AdPlacement {
    public int count;
    public AdTarget type;
    public long delay;

    public AdPlacement(int count, AdTarget type, long delay) {
        this.count = count;
        this.type = type;
        this.delay = delay;
    }
}
