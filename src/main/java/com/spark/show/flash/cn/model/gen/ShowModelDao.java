/*
 * Maps ShowModel to the SHOW_MODEL table, with phoneNumber as a String primary key stored in
 * "number" and serverId as an int stored in "id". bindValues writes the two columns in ordinal
 * order. readEntity and readKey read from the cursor at the entity's column offset, so the key is
 * read at offset plus one. The key methods all return the phone number.
 */
package com.spark.show.flash.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.util.StringUtils;

import com.spark.show.flash.cn.data.model.ShowModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ShowModelDao extends AbstractDao<ShowModel, String> {

    public static final String TABLENAME = "SHOW_MODEL";

    /**
     * Properties of entity ShowModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The "id" column holds serverId and is not the key. Lookups by key go through "number".
         */
        public final static Property ServerId = new Property(0, int.class, "serverId", false, "id");
        public final static Property PhoneNumber = new Property(1, String.class, "phoneNumber", true, "number");
    }


    public ShowModelDao(DaoConfig config) {
        super(config);
    }
    
    public ShowModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The number column allows one row per phone number, so inserting a number that already
        // exists violates the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOW_MODEL\" (" +
                "\"id\" INTEGER NOT NULL ," + // 0: serverId
                "\"number\" TEXT PRIMARY KEY NOT NULL UNIQUE );"); // 1: phoneNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = StringUtils.newBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"SHOW_MODEL\"").toString();
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ShowModel entity) {
        stmt.clearBindings();
 
        // serverId goes to parameter 1 and phoneNumber to 2, matching the column order in
        // createTable.
        stmt.bindLong(1, entity.getServerId());
        stmt.bindString(2, entity.getPhoneNumber());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ShowModel entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getServerId());
        // There is no null check: Android's SQLiteStatement.bindString throws on null, so
        // phoneNumber must be set before an insert or update.
        stmt.bindString(2, entity.getPhoneNumber());
    }

    @Override
    public final String updateKeyAfterInsert(ShowModel entity, long rowId) {
        // The key is the phone number itself, so the SQLite row id from the insert is ignored.
        return entity.getPhoneNumber();
    }
    
    @Override
    public String getKey(ShowModel entity) {
        if(entity != null) {
            return entity.getPhoneNumber();
        } else {
            return null;
        }
    }

    @Override
    public ShowModel readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so no isNull checks are made; the reads go in the same order
        // as the CREATE TABLE columns.
        ShowModel entity = new ShowModel(
            cursor.getInt(offset + 0), // serverId
            cursor.getString(offset + 1) // phoneNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShowModel entity, int offset) {
        entity.setServerId(cursor.getInt(offset + 0));
        entity.setPhoneNumber(cursor.getString(offset + 1));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 1);
    }    

    @Override
    public boolean hasKey(ShowModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
