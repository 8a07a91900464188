/*
 * Stand-in for DBFlow's Condition (com.raizlabs.android.dbflow.sql.language): column, operation
 * and value(s), made by the properties' comparison methods.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import java.util.List;

public class Condition implements SQLCondition {

    private final String columnName;

    private final String operation;

    private final Object[] values;

    public static Condition make(String columnName, String operation, Object... values) {
        return new Condition(columnName, operation, values);
    }

    Condition(String columnName, String operation, Object... values) {
        this.columnName = columnName;
        this.operation = operation;
        this.values = values;
    }

    @Override
    public String columnName() {
        return columnName;
    }

    public Object value() {
        return values.length > 0 ? values[0] : null;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName);
        if (values.length == 0) {
            query.append(' ').append(operation);
            return;
        }
        boolean in = "IN".equals(operation) || "NOT IN".equals(operation);
        query.append(in ? " " + operation + " (" : operation);
        for (int index = 0; index < values.length; index++) {
            if (index > 0) {
                query.append(',');
            }
            appendValue(query, args, values[index]);
        }
        if (in) {
            query.append(')');
        }
    }

    /**
     * Given an args list, each non-null value is written as a ? and added to args as a bound
     * parameter. DBFlow instead writes condition values into the SQL text itself. Without args, as
     * in toString and getQuery, the value is written out (escaped when it is text), which matches
     * DBFlow.
     */
    static void appendValue(StringBuilder query, List<Object> args, Object value) {
        Object dbValue = toDatabaseValue(value);
        if (args != null && dbValue != null) {
            query.append('?');
            args.add(dbValue);
        } else if (dbValue == null) {
            query.append("NULL");
        } else if (dbValue instanceof Number) {
            query.append(dbValue);
        } else {
            query.append(DatabaseUtils.sqlEscapeString(dbValue.toString()));
        }
    }

    static Object toDatabaseValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        if (value == null || value instanceof Number || value instanceof String) {
            return value;
        }
        return value.toString();
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        appendConditionToQuery(query, null);
        return query.toString();
    }
}
