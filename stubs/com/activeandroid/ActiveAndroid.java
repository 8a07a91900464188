/*
 * Stand-in for com.activeandroid.ActiveAndroid (ActiveAndroid, not served by Maven Central): set-up
 * and tear-down of the database, transactions and plain SQL.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /**
     * ActiveAndroid also reads AA_MODELS and AA_SERIALIZERS from the manifest, but this stub reads
     * only the database name and version.
     */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static boolean inTransaction() {
        return Cache.openDatabase().inTransaction();
    }

    public static void execSQL(String sql) {
        Cache.openDatabase().execSQL(sql);
    }

    public static void execSQL(String sql, Object[] bindArgs) {
        Cache.openDatabase().execSQL(sql, bindArgs);
    }
}
