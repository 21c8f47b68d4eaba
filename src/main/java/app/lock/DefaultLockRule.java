/*
 * Declares no members, adding nothing beyond the StateListener interface itself.
 */
package app.lock;

import app.ad.state.StateListener;

public final class DefaultLockRule implements StateListener {
}
