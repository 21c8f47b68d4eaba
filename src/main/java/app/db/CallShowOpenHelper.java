/*
 * Opens the greenDAO database so both creation and upgrade run createAllTables with ifNotExists
 * true. On upgrade this creates any missing tables and leaves existing tables and their rows in
 * place rather than dropping them.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.spark.show.flash.cn.model.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class CallShowOpenHelper extends DaoMaster.DevOpenHelper {

    public CallShowOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
