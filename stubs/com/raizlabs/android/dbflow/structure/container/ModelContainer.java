/*
 * Stand-in for DBFlow's ModelContainer (com.raizlabs.android.dbflow.structure.container): a row's
 * values by column name.
 */
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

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

    public void put(IProperty property, Object value) {
        put(property.getCursorKey(), value);
    }

    public void putDefault(String columnName) {
        data.put(columnName, null);
    }

    /** The value as a container of the referenced table's row, when it is one. */
    @SuppressWarnings("unchecked")
    public <V> ModelContainer<V, ?> getInstance(Object value, Class<V> table) {
        // A value that is not already a ModelContainer gives null in this stub, unlike DBFlow,
        // whose containers wrap such a value (a map, for one) in a new container of the given
        // table.
        return value instanceof ModelContainer ? (ModelContainer<V, ?>) value : null;
    }

    public String getStringValue(String columnName) {
        Object value = data.get(columnName);
        return value == null ? null : value.toString();
    }

    public int getIntValue(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public long getLongValue(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
    }

    public boolean getBooleanValue(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).intValue() != 0
                : value != null && Boolean.parseBoolean(value.toString());
    }

    public Object getValue(String columnName) {
        return data.get(columnName);
    }
}
