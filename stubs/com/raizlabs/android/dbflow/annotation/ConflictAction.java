/*
 * Stand-in for DBFlow's ConflictAction (com.raizlabs.android.dbflow.annotation): what an insert or
 * update does on a constraint conflict, as SQLiteDatabase's CONFLICT_ values.
 */
package com.raizlabs.android.dbflow.annotation;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE;

    public static int getSQLiteDatabaseAlgorithmInt(ConflictAction conflictAction) {
        switch (conflictAction) {
            case ROLLBACK:
                return SQLiteDatabase.CONFLICT_ROLLBACK;
            case ABORT:
                return SQLiteDatabase.CONFLICT_ABORT;
            case FAIL:
                return SQLiteDatabase.CONFLICT_FAIL;
            case IGNORE:
                return SQLiteDatabase.CONFLICT_IGNORE;
            case REPLACE:
                return SQLiteDatabase.CONFLICT_REPLACE;
            default:
                return SQLiteDatabase.CONFLICT_NONE;
        }
    }
}
