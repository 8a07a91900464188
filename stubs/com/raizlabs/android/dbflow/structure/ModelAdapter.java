/*
 * Stand-in for DBFlow's ModelAdapter (com.raizlabs.android.dbflow.structure): what the generated
 * _Adapter classes fill in (columns, bindings, queries, cursor loading) and the saving on their
 * table's database: insert through the insert statement, update and delete by the primary key
 * clause, save as update of an existing row else insert. Each change is announced (SqlUtils).
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * Both this and getAutoIncrementingColumnName give null in this stub when the generated
     * adapter does not override them, unlike DBFlow, whose ModelAdapter throws an
     * InvalidDBConfiguration there.
     */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public T loadFromCursor(Cursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    public DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public void save(T model) {
        save(model, getWritableDatabase());
    }

    public void save(T model, DatabaseWrapper database) {
        // A save is announced only as the INSERT or UPDATE it turns into, whereas DBFlow's save
        // also announces a SAVE change once it succeeds.
        boolean saved = exists(model, database) && updateRow(model, database);
        if (!saved) {
            insertRow(model, database);
        }
    }

    public void insert(T model) {
        insertRow(model, getWritableDatabase());
    }

    public void insert(T model, DatabaseWrapper database) {
        insertRow(model, database);
    }

    long insertRow(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(getInsertStatementQuery());
        long id;
        try {
            bindToInsertStatement(statement, model, 0);
            id = statement.executeInsert();
        } finally {
            statement.close();
        }
        if (id > -1) {
            updateAutoIncrement(model, id);
            SqlUtils.notifyModelChanged(getModelClass(), BaseModel.Action.INSERT, null);
        }
        return id;
    }

    public void update(T model) {
        updateRow(model, getWritableDatabase());
    }

    public void update(T model, DatabaseWrapper database) {
        updateRow(model, database);
    }

    boolean updateRow(T model, DatabaseWrapper database) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> args = new ArrayList<>();
        String where = primaryClause(model, args);
        boolean updated = database.updateWithOnConflict(getTableName(), values, where, toStrings(args),
                ConflictAction.getSQLiteDatabaseAlgorithmInt(getUpdateOnConflictAction())) > 0;
        if (updated) {
            SqlUtils.notifyModelChanged(getModelClass(), BaseModel.Action.UPDATE, null);
        }
        return updated;
    }

    public void delete(T model) {
        delete(model, getWritableDatabase());
    }

    public void delete(T model, DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        boolean deleted = database.delete(getTableName(), primaryClause(model, args), toStrings(args)) > 0;
        if (deleted) {
            SqlUtils.notifyModelChanged(getModelClass(), BaseModel.Action.DELETE, null);
        }
        updateAutoIncrement(model, 0);
    }

    private String primaryClause(T model, List<Object> args) {
        StringBuilder where = new StringBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where, args);
        return where.toString();
    }

    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = args.get(index) == null ? null : String.valueOf(args.get(index));
        }
        return strings;
    }
}
