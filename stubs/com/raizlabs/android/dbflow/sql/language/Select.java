/*
 * Stand-in for DBFlow's Select (com.raizlabs.android.dbflow.sql.language): SELECT of the given
 * columns (all when none); a(table) is the shortened name of from(table).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> k<T> from(Class<T> table) {
        return new k<>(this, table);
    }

    public <T> k<T> a(Class<T> table) {
        return from(table);
    }

    String columns() {
        if (properties == null || properties.length == 0) {
            return "*";
        }
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getQuery());
        }
        return columns.toString();
    }

    @Override
    public String toString() {
        return "SELECT " + columns();
    }
}
