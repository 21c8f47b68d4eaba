/*
 * Forwards a view's window attach and detach callbacks to the owning BasePage's onAttached and
 * onDetached hooks; BasePage installs it on its root view.
 */
package app.ui.charging;

import android.view.View;

public class AttachListener implements View.OnAttachStateChangeListener {
    public final BasePage owner;

    public AttachListener(BasePage owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.onDetached();
    }
}
