package com.nd.smartcan.commons.util.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for the smartcan commons library's ISQLiteDb: the SQLite calls a DAO makes, so that
 * it can run on any database wrapper (the signatures follow SQLiteDatabase's).
 */
public interface ISQLiteDb {
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy);

    long insert(String table, String nullColumnHack, ContentValues values);

    int delete(String table, String whereClause, String[] whereArgs);
}
