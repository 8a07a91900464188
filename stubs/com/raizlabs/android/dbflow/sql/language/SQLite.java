/*
 * Stand-in for DBFlow's SQLite (com.raizlabs.android.dbflow.sql.language): the statements'
 * starting points. Shortened names: a(columns...) is select(columns...), a(table) update(table), c(table)
 * delete(table).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static v select(IProperty... properties) {
        return new v(properties);
    }

    public static v a(IProperty... properties) {
        return select(properties);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> Update<T> a(Class<T> table) {
        return update(table);
    }

    public static <T> k<T> delete(Class<T> table) {
        return new i().from(table);
    }

    public static <T> k<T> c(Class<T> table) {
        return delete(table);
    }
}
