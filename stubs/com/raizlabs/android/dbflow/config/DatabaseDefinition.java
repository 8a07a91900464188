/*
 * Stand-in for DBFlow's DatabaseDefinition (com.raizlabs.android.dbflow.config): one database, the
 * model and container adapters of its tables (filled by the generated definition's constructor)
 * and its open helper on Android's SQLite.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<>();

    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    /** The migrations by the version they lead to. */
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    private FlowSQLiteOpenHelper openHelper;

    private AndroidDatabase writableDatabase;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public List<Class<?>> getModelClasses() {
        return models;
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public <T> ModelContainerAdapter<T> getModelContainerAdapterForTable(Class<T> table) {
        return modelContainerAdapters.get(table);
    }

    /** Runs every table's creation query; they all create only what is missing. */
    public void createTables(DatabaseWrapper database) {
        database.beginTransaction();
        try {
            for (ModelAdapter adapter : modelAdapters.values()) {
                database.execSQL(adapter.getCreationQuery());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Runs the migrations of the versions above oldVersion up to newVersion, lowest first. */
    public void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> migrations = migrationMap.get(version);
            if (migrations == null) {
                continue;
            }
            for (Migration migration : migrations) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }

    public synchronized FlowSQLiteOpenHelper getHelper() {
        if (openHelper == null) {
            // Always passes a null listener and ignores any configured helper creator, whereas
            // DBFlow builds the helper with the creator named in the database's config, when there
            // is one, and passes its helper listener.
            openHelper = new FlowSQLiteOpenHelper(this, null);
        }
        return openHelper;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            writableDatabase = new AndroidDatabase(getHelper().getWritableDatabase());
        }
        return writableDatabase;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Closes the open helper; the next use opens the database again (FlowManager's init with another context). */
    public synchronized void reset() {
        // This keeps the database file and its data, whereas DBFlow's reset deletes the database
        // file and starts over with a new, empty database.
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        writableDatabase = null;
    }
}
