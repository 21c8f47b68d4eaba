package com.s.l.nb.daemon.api.daemon.async;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content provider the sync adapter is bound to (res/xml/syncadapter.xml). It holds no data;
 * a sync run only notifies observers of contentUri.
 */
public class SyncAccountProvider extends ContentProvider {
    public static final String AUTHORITY = "com.spark.show.flash.cn.account.provider";
    public static Uri contentUri = Uri.parse("content://" + AUTHORITY);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
