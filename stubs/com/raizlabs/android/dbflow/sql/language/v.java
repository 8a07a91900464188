/*
 * Stand-in for DBFlow's Select under its shortened name (com.raizlabs.android.dbflow.sql.language.v).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class v extends Select {

    public v(IProperty... properties) {
        super(properties);
    }
}
