/*
 * Maps CallShowServerSourceData to a table with one nullable TEXT column, "data", and no primary
 * key, so the key type is Void. createTable and dropTable build the DDL. The bindValues overloads
 * write the single column into an insert or update statement. The readEntity variants build or
 * refill an entity from a cursor at a given column offset. Because there is no key column, the key
 * methods return null or false.
 */
package com.spark.show.flash.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.util.StringUtils;

import com.spark.show.flash.cn.data.model.CallShowServerSourceData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CallShowServerSourceDataDao extends AbstractDao<CallShowServerSourceData, Void> {

    public static final String TABLENAME = "CALL_SHOW_SERVER_SOURCE_DATA";

    /**
     * Properties of entity CallShowServerSourceData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, not a primary key. The column is named "data" rather than after the field, so
         * queries should use this Property instead of a hand-written column name.
         */
        public final static Property SourceData = new Property(0, String.class, "sourceData", false, "data");
    }


    public CallShowServerSourceDataDao(DaoConfig config) {
        super(config);
    }
    
    public CallShowServerSourceDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, a repeat call on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_SHOW_SERVER_SOURCE_DATA\" (" +
                "\"data\" TEXT);"); // 0: sourceData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = StringUtils.newBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"CALL_SHOW_SERVER_SOURCE_DATA\"").toString();
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CallShowServerSourceData entity) {
        // Clearing first matters when the statement is reused: a null sourceData then leaves
        // parameter 1 unbound, which SQLite reads as NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String sourceData = entity.getSourceData();
        if (sourceData != null) {
            stmt.bindString(1, sourceData);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CallShowServerSourceData entity) {
        // Same binding as the DatabaseStatement overload, so the two must change together.
        stmt.clearBindings();
 
        String sourceData = entity.getSourceData();
        if (sourceData != null) {
            stmt.bindString(1, sourceData);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public CallShowServerSourceData readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. The isNull check turns SQL
        // NULL back into a Java null.
        CallShowServerSourceData entity = new CallShowServerSourceData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // sourceData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CallShowServerSourceData entity, int offset) {
        entity.setSourceData(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /**
     * The insert row id is discarded because the entity has no field to receive it.
     */
    @Override
    public final Void updateKeyAfterInsert(CallShowServerSourceData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CallShowServerSourceData entity) {
        return null;
    }

    @Override
    public boolean hasKey(CallShowServerSourceData entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
