/*
 * Stand-in for DBFlow's LongProperty under its shortened name (com.raizlabs.android.dbflow.sql.language.a.i).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public class i extends LongProperty {

    public i(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
