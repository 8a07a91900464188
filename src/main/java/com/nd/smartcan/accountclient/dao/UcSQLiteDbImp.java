/*
 * Adapts a SQLiteDatabase to the ISQLiteDb interface: each of the three methods hands its
 * arguments unchanged to the database and returns its result.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.database.ISQLiteDb;

/**
 * 将SQLiteDatabase适配为ISQLiteDb，供登录信息的读写使用
 */
class UcSQLiteDbImp implements ISQLiteDb {
    private final SQLiteDatabase mDb;

    /**
     * Only holds the given database; opening and closing it stay with the caller.
     */
    UcSQLiteDbImp(SQLiteDatabase db) {
        mDb = db;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return mDb.insert(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns how many rows were deleted.
        return mDb.delete(table, whereClause, whereArgs);
    }
}
