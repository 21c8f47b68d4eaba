package app.ad.state;

/**
 * Where a scene is shown: ALL runs the clean-up screen, O_ACT opens the page, O_VIEW opens the
 * page when the clean-up screen cannot run.
 */
public enum AdTarget {
    ALL, O_ACT, O_VIEW
}
