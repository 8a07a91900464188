/*
 * Stand-in for DBFlow's IntProperty under its shortened name (com.raizlabs.android.dbflow.sql.language.a.h).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;

public class h extends IntProperty {

    public h(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
