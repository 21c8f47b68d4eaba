package app.ui.charging;

/**
 * Connects the dialog outcome to the menu and, through it, to its ChargingPage.
 */
public class DialogResult implements ExitDialog.DialogCallback {
    public final MenuClickListener.ViewHolder activity;

    public DialogResult(MenuClickListener.ViewHolder a) {
        activity = a;
    }
}
