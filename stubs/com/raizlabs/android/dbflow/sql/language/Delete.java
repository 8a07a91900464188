/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow.sql.language): DELETE FROM a table;
 * a(table) is the shortened name of from(table).
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> k<T> from(Class<T> table) {
        return new k<>(this, table);
    }

    public <T> k<T> a(Class<T> table) {
        return from(table);
    }

    public static <T> void table(Class<T> table, SQLCondition... conditions) {
        new Delete().from(table).where(conditions).execute();
    }
}
