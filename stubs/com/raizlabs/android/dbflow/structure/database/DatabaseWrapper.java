/*
 * Stand-in for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database): the
 * database the queries and the generated adapters run on.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String query);

    void execSQL(String query, Object[] args);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    Cursor rawQuery(String query, String[] selectionArgs);

    long updateWithOnConflict(String tableName, ContentValues contentValues, String where, String[] whereArgs, int conflictAlgorithm);

    long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int sqLiteDatabaseAlgorithmInt);

    int delete(String tableName, String whereClause, String[] whereArgs);

    Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
}
