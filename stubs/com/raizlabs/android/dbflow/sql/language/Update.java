/*
 * Stand-in for DBFlow's Update (com.raizlabs.android.dbflow.sql.language): UPDATE of a table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {

    private final Class<T> table;

    public Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLCondition... conditions) {
        return new Set<>(table, conditions);
    }
}
