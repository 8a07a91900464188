/*
 * Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow.config): init loads the app's
 * GeneratedDatabaseHolder and the config's holders into one holder; the databases, model and
 * container adapters are looked up there. An init with another context closes the databases
 * opened with the former one.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.Set;

public class FlowManager {

    private static final String DEFAULT_DATABASE_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final DatabaseHolder globalDatabaseHolder = new DatabaseHolder() {
    };

    private static final Set<Class<?>> loadedModules = new HashSet<>();

    private static FlowConfig config;

    public static synchronized void init(FlowConfig flowConfig) {
        if (config != null && config.getContext() != flowConfig.getContext()) {
            for (DatabaseDefinition definition : globalDatabaseHolder.getDatabaseDefinitions()) {
                definition.reset();
            }
        }
        config = flowConfig;
        try {
            loadDatabaseHolder(Class.forName(DEFAULT_DATABASE_HOLDER).asSubclass(DatabaseHolder.class));
        } catch (ClassNotFoundException e) {
            // no module of the app's own declares a database
        }
        for (Class<? extends DatabaseHolder> holder : flowConfig.databaseHolders()) {
            loadDatabaseHolder(holder);
        }
    }

    public static void initModule(Class<? extends DatabaseHolder> generatedClassName) {
        loadDatabaseHolder(generatedClassName);
    }

    public static synchronized void loadDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
        if (!loadedModules.add(holderClass)) {
            return;
        }
        try {
            globalDatabaseHolder.add(holderClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            loadedModules.remove(holderClass);
            // A holder that cannot be built gives IllegalStateException here, where DBFlow throws
            // its ModuleNotFoundException.
            throw new IllegalStateException("Cannot load the database holder " + holderClass, e);
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("You must provide a valid FlowConfig instance. We recommend calling init() in your application class.");
        }
        return config.getContext();
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition database = globalDatabaseHolder.getDatabase(databaseName);
        if (database == null) {
            // A missing database gives IllegalArgumentException here, where DBFlow throws
            // InvalidDBConfiguration; the same holds for the lookups by database class and by
            // table below.
            throw new IllegalArgumentException("The specified database " + databaseName + " was not found. Did you forget the @Database annotation?");
        }
        return database;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = globalDatabaseHolder.getDatabase(databaseClass);
        if (database == null) {
            throw new IllegalArgumentException("Database: " + databaseClass.getName() + " is not a registered Database. Did you forget the @Database annotation?");
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = globalDatabaseHolder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("Model object: " + table.getName() + " is not registered with a Database. Did you forget an annotation?");
        }
        return database;
    }

    /** The model class of the table of that name in the database of that name. */
    public static Class<?> getTableClassForName(String databaseName, String tableName) {
        for (ModelAdapter adapter : getDatabase(databaseName).getModelAdapters()) {
            if (adapter.getTableName().replace("`", "").equals(tableName)) {
                return adapter.getModelClass();
            }
        }
        throw new IllegalArgumentException("Cannot find the table " + tableName + " in the database " + databaseName);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("Cannot find ModelAdapter for " + modelClass + ". Ensure the class is annotated with proper annotation.");
        }
        return adapter;
    }

    public static <T> ModelContainerAdapter<T> getContainerAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelContainerAdapterForTable(modelClass);
    }
}
