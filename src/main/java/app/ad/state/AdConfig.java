package app.ad.state;

/**
 * Rule data the scene-page module keeps; it requires no members.
 */
public interface AdConfig {
}
