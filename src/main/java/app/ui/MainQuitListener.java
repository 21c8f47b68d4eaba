/*
 * Binds a MainActivity as the quit dialog's QuitListener; NativeAdCloseListener reaches the
 * activity through it.
 */
package app.ui;

import app.ui.dialog.QuitDialog;

import com.spark.show.flash.cn.act.MainActivity;

public class MainQuitListener implements QuitDialog.QuitListener {
    public final MainActivity activity;

    public MainQuitListener(MainActivity activity) {
        this.activity = activity;
    }
}
