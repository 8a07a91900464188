/*
 * Stand-in for DBFlow's From under its shortened name (com.raizlabs.android.dbflow.sql.language.k).
 */
package com.raizlabs.android.dbflow.sql.language;

public class k<T> extends From<T> {

    k(Object statement, Class<T> table) {
        super(statement, table);
    }
}
