/*
 * Stand-in for DBFlow's Where (com.raizlabs.android.dbflow.sql.language): the conditions, order
 * and limit of a select, update or delete, run on the table's database with the values as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> implements ModelQueriable<T> {

    private final From<T> from;

    private final ConditionGroup conditions = ConditionGroup.nonGroupingClause();

    private final List<String> orderBy = new ArrayList<>();

    private int limit = -1;

    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLCondition condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> andAll(SQLCondition... conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private boolean isSelect() {
        return from.statement instanceof Select;
    }

    @SuppressWarnings("unchecked")
    private String buildQuery(List<Object> args, String columns, int limit) {
        StringBuilder query = new StringBuilder();
        String tableName = FlowManager.getTableName(from.table);
        if (isSelect()) {
            query.append("SELECT ").append(columns != null ? columns : ((Select) from.statement).columns())
                    .append(" FROM ").append(tableName);
        } else if (from instanceof Set && columns == null) {
            query.append("UPDATE ").append(tableName).append(" SET ");
            ((Set<T>) from).appendValues(query, args);
        } else {
            query.append(columns != null ? "SELECT " + columns : "DELETE").append(" FROM ").append(tableName);
        }
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendInner(query, args);
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ");
            for (int index = 0; index < orderBy.size(); index++) {
                query.append(index > 0 ? "," : "").append(orderBy.get(index));
            }
        }
        if (limit > -1) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset > -1) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    private static String[] stringArgs(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = args.get(index) == null ? null : String.valueOf(args.get(index));
        }
        return strings;
    }

    private List<T> load(int limit) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args, null, limit);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        Cursor cursor = database().rawQuery(query, stringArgs(args));
        try {
            while (cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    @Override
    public List<T> queryList() {
        return load(limit);
    }

    @Override
    public T querySingle() {
        // DBFlow's Where calls limit(1) here, so its own limit stays 1 afterwards. This stub only
        // loads a single row and leaves the Where's limit unchanged.
        List<T> models = load(1);
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        Cursor cursor = databaseWrapper.rawQuery(buildQuery(args, "COUNT(*)", limit), stringArgs(args));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        return count() > 0;
    }

    /** Runs the statement: a select's rows are read and dropped, an update or delete changes the rows and tells the observers. */
    public void execute() {
        Cursor cursor = query();
        if (cursor != null) {
            cursor.close();
        }
    }

    public Cursor query() {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args, null, limit);
        if (isSelect()) {
            return database().rawQuery(query, stringArgs(args));
        }
        database().execSQL(query, args.toArray());
        SqlUtils.notifyModelChanged(from.table, from instanceof Set ? BaseModel.Action.UPDATE : BaseModel.Action.DELETE, null);
        return null;
    }

    /** The statement with its values written out (for the callers that pass it on as text). */
    @Override
    public String getQuery() {
        return buildQuery(null, null, limit);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
