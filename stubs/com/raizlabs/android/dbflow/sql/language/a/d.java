/*
 * Stand-in for DBFlow's DoubleProperty under its shortened name (com.raizlabs.android.dbflow.sql.language.a.d).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;

public class d extends DoubleProperty {

    public d(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
