/*
 * Part of the DBFlow stand-in (com.raizlabs.android.dbflow.sql.language.property): makes the
 * properties' conditions.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

final class Conditions {

    private Conditions() {
    }

    static Condition make(String column, String operation, Object... values) {
        return Condition.make(column, operation, values);
    }

    static Object[] join(Object first, Object[] rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        System.arraycopy(rest, 0, values, 1, rest.length);
        return values;
    }
}
