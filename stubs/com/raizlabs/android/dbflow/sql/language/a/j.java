/*
 * Stand-in for DBFlow's Property under its shortened name (com.raizlabs.android.dbflow.sql.language.a.j).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class j<T> extends Property<T> {

    public j(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
