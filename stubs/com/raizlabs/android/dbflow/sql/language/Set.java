/*
 * Stand-in for DBFlow's Set (com.raizlabs.android.dbflow.sql.language): the SET part of an update,
 * its values as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Set<T> extends From<T> {

    private final SQLCondition[] values;

    Set(Class<T> table, SQLCondition[] values) {
        super(null, table);
        this.values = values;
    }

    void appendValues(StringBuilder query, List<Object> args) {
        for (int index = 0; index < values.length; index++) {
            if (index > 0) {
                query.append(',');
            }
            values[index].appendConditionToQuery(query, args);
        }
    }
}
