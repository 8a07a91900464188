// Stand-in for the smartcan datalayer DbManager: the data layer's shared SQLite database
// ("smartcan_datalayer.db" of the application), handed out as an ISQLiteDb.
package com.nd.smartcan.datalayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.frame.util.AppContextUtils;

public final class DbManager {

    public static final String DB_NAME = "smartcan_datalayer.db";
    private static final int DB_VERSION = 1;

    private static final DbManager INSTANCE = new DbManager();

    private SQLiteOpenHelper mHelper;

    private DbManager() {
    }

    public static DbManager instance() {
        return INSTANCE;
    }

    /**
     * The shared database; opened on first use from the application context.
     */
    public ISQLiteDb getDb() {
        final SQLiteDatabase db = getSQLiteDatabase();
        return new ISQLiteDb() {
            @Override
            public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                String groupBy, String having, String orderBy) {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            }

            @Override
            public long insert(String table, String nullColumnHack, ContentValues values) {
                return db.insert(table, nullColumnHack, values);
            }

            @Override
            public int delete(String table, String whereClause, String[] whereArgs) {
                return db.delete(table, whereClause == null || whereClause.length() == 0 ? null : whereClause,
                        whereArgs);
            }
        };
    }

    public synchronized SQLiteDatabase getSQLiteDatabase() {
        if (mHelper == null) {
            Context context = AppContextUtils.getContext();
            if (context == null) {
                throw new IllegalStateException("AppContextUtils.init has not been called");
            }
            mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made by DbConfManager.updateTable or by their users
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }
}
