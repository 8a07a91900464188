/*
 * Stand-in for DBFlow's FlowSQLiteOpenHelper under its shortened name
 * (com.raizlabs.android.dbflow.structure.database.h).
 */
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class h extends FlowSQLiteOpenHelper {

    public h(DatabaseDefinition databaseDefinition, Object listener) {
        super(databaseDefinition, listener);
    }
}
