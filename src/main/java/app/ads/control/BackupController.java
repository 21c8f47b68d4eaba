/*
 * Holder for the backup ad's countdown state and display, shaped like AdController and taking the
 * application context at construction. Both state and display start null.
 */
package app.ads.control;

import android.content.Context;

import com.spark.show.flash.cn.base.MyApplication;

public class BackupController {

    public static BackupController instance;
    public Context context;

    public CountdownState state;
    public AdDisplay display;


    /**
     * Creation locks on AdController.class rather than this class, so both controllers'
     * getInstance calls share one lock.
     */
    public static BackupController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new BackupController();
                }
            }
        }
        return instance;
    }

    public BackupController() {
        context = MyApplication.instance;
    }
}
