/*
 * Links an ExitDialog callback to a MenuCallback, through which the owning page can be reached.
 */
package app.ui.charging;

public class DialogResult implements ExitDialog.DialogCallback {
    public final MenuClickListener.MenuCallback menu;

    public DialogResult(MenuClickListener.MenuCallback menu) {
        this.menu = menu;
    }
}
