/*
 * Stand-in for the app's brite wrapper over DBFlow (com.velsavan.android.brite.dbflow.DbFlowBrite):
 * observable queries of a DBFlow table that emit again when the wrapper changes the table, and the
 * saves and deletes that tell them (through the table's BriteDatabase).
 */
package com.velsavan.android.brite.dbflow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DbFlowBrite {

    public static final DbFlowBrite INSTANCE = new DbFlowBrite();

    protected DbFlowBrite() {
    }

    public <T> Query<T> createQuery(String databaseName, String table, Class<T> modelClass) {
        return new Query<>(databaseName, table, modelClass);
    }

    private static BriteDatabase databaseOf(Class<?> modelClass) {
        return BriteDbFlow.database(FlowManager.getDatabaseForTable(modelClass).getDatabaseName());
    }

    private static String tableOf(ModelAdapter<?> adapter) {
        return QueryBuilder.stripQuotes(adapter.getTableName());
    }

    /** Saves a model: updates its row when it exists, else inserts it. */
    @SuppressWarnings("unchecked")
    public static <T> void save(T model) {
        Class<T> modelClass = (Class<T>) model.getClass();
        save(databaseOf(modelClass), FlowManager.getModelAdapter(modelClass), model);
    }

    private static <T> void save(BriteDatabase database, ModelAdapter<T> adapter, T model) {
        ContentValues values = new ContentValues();
        if (adapter.exists(model)) {
            adapter.bindToContentValues(values, model);
            StringBuilder where = new StringBuilder();
            List<Object> args = new ArrayList<>();
            adapter.getPrimaryConditionClause(model).appendConditionToQuery(where, args);
            String[] whereArgs = new String[args.size()];
            for (int index = 0; index < whereArgs.length; index++) {
                whereArgs[index] = String.valueOf(args.get(index));
            }
            database.update(tableOf(adapter), values, where.toString(), whereArgs);
        } else {
            adapter.bindToInsertValues(values, model);
            long id = database.insert(tableOf(adapter), values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
        }
    }

    /** Saves the models in one transaction. */
    public static <T> void saveAll(Class<T> modelClass, List<T> models) {
        BriteDatabase database = databaseOf(modelClass);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(modelClass);
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (T model : models) {
                save(database, adapter, model);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    public static <T> void deleteAll(Class<T> modelClass) {
        databaseOf(modelClass).delete(tableOf(FlowManager.getModelAdapter(modelClass)), null);
    }

    /** A query of one table's models, emitted again on each change of the table. */
    public static class Query<T> {

        private final String databaseName;
        private final String table;
        private final Class<T> modelClass;
        private String sql;

        protected Query(String databaseName, String table, Class<T> modelClass) {
            this.databaseName = databaseName;
            this.table = table;
            this.modelClass = modelClass;
        }

        public Query<T> withSql(String sql) {
            this.sql = sql;
            return this;
        }

        private Func1<Cursor, T> loader() {
            final ModelAdapter<T> adapter = FlowManager.getModelAdapter(modelClass);
            return new Func1<Cursor, T>() {
                @Override
                public T call(Cursor cursor) {
                    return adapter.loadFromCursor(cursor);
                }
            };
        }

        public Observable<List<T>> toList() {
            return BriteDbFlow.database(databaseName).createQuery(table, sql).lift(SqlBrite.Query.mapToList(loader()));
        }

        /** The first row's model, null when there is none. */
        public Observable<T> toSingle() {
            return BriteDbFlow.database(databaseName).createQuery(table, sql).lift(SqlBrite.Query.mapToOneOrDefault(loader(), (T) null));
        }
    }
}
