package app.ad.state;

/**
 * Listener the scene-page module keeps next to its rules; it requires no callbacks.
 */
public interface StateListener {
}
