/*
 * Stand-in for DBFlow's ModelContainerAdapter (com.raizlabs.android.dbflow.structure.container):
 * what the generated _Container classes fill in, the column types (columnMap) and the bindings of
 * a ModelContainer's values.
 */
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub has no save, insert, update or delete for containers, which DBFlow's
 * ModelContainerAdapter offers; here a container can only be bound, checked and turned into a
 * model.
 */
public abstract class ModelContainerAdapter<T> {

    protected final Map<String, Class> columnMap = new HashMap<>();

    private final DatabaseDefinition databaseDefinition;

    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public Class getClassForColumn(String columnName) {
        return columnMap.get(columnName);
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToContentValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToInsertStatement(DatabaseStatement statement, ModelContainer<T, ?> container, int start);

    public abstract void bindToStatement(DatabaseStatement statement, ModelContainer<T, ?> container);

    public abstract boolean exists(ModelContainer<T, ?> container, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(ModelContainer<T, ?> container);

    public abstract T toModel(ModelContainer<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> container);

    public abstract ForeignKeyContainer<T> toForeignKeyContainer(T model);
}
