/*
 * Stand-in for DBFlow's SQLite (com.raizlabs.android.dbflow.sql.language): the statements'
 * starting points.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
