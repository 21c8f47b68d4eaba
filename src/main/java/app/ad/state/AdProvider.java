package app.ad.state;

/**
 * Supplies the scene-page placement and the rule of each page position.
 */
public interface AdProvider {

    AdPlacement getLockSettings();

    AdStatus getRuleForType(int type);
}
