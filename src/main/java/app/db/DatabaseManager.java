/*
 * Lazily builds one shared greenDAO session: the constructor tries to open the writable database
 * and swallows any failure, and getDaoSession repeats whichever steps left a null field.
 */
package app.db;

import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.model.gen.DaoMaster;
import com.spark.show.flash.cn.model.gen.DaoSession;

/**
 * Holds one greenDAO session over "call_show_data.db", opened through CallShowOpenHelper.
 */
public class DatabaseManager {
    public DaoSession daoSession;
    public static DatabaseManager instance;
    public DaoMaster daoMaster;
    public CallShowOpenHelper dbHelper;

    public DatabaseManager() {
        try {
            dbHelper = new CallShowOpenHelper(MyApplication.instance, "call_show_data.db", null);
            // getWritableDb opens or creates the file, which runs the helper's onCreate or
            // onUpgrade.
            daoMaster = new DaoMaster(dbHelper.getWritableDb());
            daoSession = daoMaster.newSession();
        } catch (Exception e) {

        }
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // A failed first open is retried here without a catch, so a second failure reaches the
            // caller.
            if (daoMaster == null) {
                dbHelper = new CallShowOpenHelper(MyApplication.instance, "call_show_data.db", null);
                daoMaster = new DaoMaster(dbHelper.getWritableDb());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
