/*
 * Stand-in for DBFlow's FlowSQLiteOpenHelper (com.raizlabs.android.dbflow.structure.database): the
 * open helper of one database definition; a new database gets every table of the definition's
 * model adapters (their creation queries), a higher version runs the definition's migrations and gets the tables it lacks.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {

    private final DatabaseDefinition databaseDefinition;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, Object listener) {
        super(FlowManager.getContext(), databaseDefinition.isInMemory() ? null : databaseDefinition.getDatabaseFileName(),
                null, databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (databaseDefinition.isForeignKeysSupported()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        databaseDefinition.createTables(new AndroidDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AndroidDatabase wrapper = new AndroidDatabase(db);
        databaseDefinition.migrate(wrapper, oldVersion, newVersion);
        databaseDefinition.createTables(wrapper);
    }
}
