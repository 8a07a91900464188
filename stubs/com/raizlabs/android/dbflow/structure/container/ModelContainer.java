/*
 * Stand-in for DBFlow's ModelContainer (com.raizlabs.android.dbflow.structure.container): a row's
 * values by column name. Shortened names: a(key, value) puts a value, b(key) puts none, j(key)
 * reads a String, e(key) an int, g(key) a long.
 */
package com.raizlabs.android.dbflow.structure.container;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainer<T, DataClass> {

    protected final Class<T> table;

    protected final Map<String, Object> data = new HashMap<>();

    protected ModelContainer(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    public void a(String columnName, Object value) {
        put(columnName, value);
    }

    public void b(String columnName) {
        data.put(columnName, null);
    }

    public Object getValue(String columnName) {
        return data.get(columnName);
    }

    public String j(String columnName) {
        Object value = data.get(columnName);
        return value == null ? null : value.toString();
    }

    public int e(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public long g(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
    }
}
