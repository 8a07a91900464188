/*
 * Stand-in for DBFlow's Method (com.raizlabs.android.dbflow.sql.language): an SQL function over
 * columns as a select's column.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String query;

    protected Method(String query) {
        this.query = query;
    }

    public static Method count(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getQuery());
        }
        return new Method("COUNT(" + (columns.length() == 0 ? "*" : columns) + ")");
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String getCursorKey() {
        return query;
    }

    @Override
    public Class<?> getTable() {
        return null;
    }

    @Override
    public String toString() {
        return query;
    }
}
