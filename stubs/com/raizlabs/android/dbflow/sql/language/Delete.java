/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow.sql.language): DELETE FROM a table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    public static <T> void table(Class<T> table, SQLCondition... conditions) {
        new Delete().from(table).where(conditions).execute();
    }
}
