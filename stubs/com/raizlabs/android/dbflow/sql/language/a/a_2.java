/*
 * Stand-in for DBFlow's BaseProperty under its shortened name
 * (com.raizlabs.android.dbflow.sql.language.a.a_2), the base of every property class.
 */
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

public abstract class a_2 extends BaseProperty implements f {

    protected a_2(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
