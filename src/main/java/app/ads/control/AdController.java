/*
 * Lazily created, app-wide holder for the primary ad's countdown state and display, which keeps
 * the application context from construction. Nothing here sets state or display, so both are null
 * until assigned.
 */
package app.ads.control;

import android.content.Context;

import com.spark.show.flash.cn.base.MyApplication;

public class AdController {

    public static AdController instance;
    public Context context;

    public CountdownState state;
    public AdDisplay display;
    /**
     * Double-checked creation: only the first caller that finds instance null builds it, inside
     * the class lock.
     */
    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    public AdController() {
        context = MyApplication.instance;
    }
}
