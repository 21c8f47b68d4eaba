/*
 * Runs the page's refresh, then marks the page selected and clears its scheduled flag.
 */
package app.ui.charging;

public class DelayedStart implements Runnable {
    public final BasePage owner;

    public DelayedStart(BasePage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
        owner.selected = true;
        owner.scheduled = false;
    }
}
