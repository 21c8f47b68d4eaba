package app.ad.state;

/**
 * Outcome of a scene action such as the clean-up screen.
 */
public enum ActionResult {
    ACTION_SUCCESS, ACTION_FAILED
}
