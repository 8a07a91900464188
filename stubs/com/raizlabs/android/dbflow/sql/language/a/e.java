/*
 * Stand-in for DBFlow's FloatProperty under its shortened name (com.raizlabs.android.dbflow.sql.language.a.e).
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;

public class e extends FloatProperty {

    public e(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
