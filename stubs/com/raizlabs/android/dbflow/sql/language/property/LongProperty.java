/*
 * Stand-in for DBFlow's LongProperty (com.raizlabs.android.dbflow.sql.language.property): a long column
 * and its comparisons.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(long value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition eq(long value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition isNot(long value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition notEq(long value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition greaterThan(long value) {
        return Conditions.make(getQuery(), ">", value);
    }

    public Condition greaterThanOrEq(long value) {
        return Conditions.make(getQuery(), ">=", value);
    }

    public Condition lessThan(long value) {
        return Conditions.make(getQuery(), "<", value);
    }

    public Condition lessThanOrEq(long value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(long firstValue, long... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition notIn(long firstValue, long... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, box(values)));
    }

    private static Object[] box(long[] values) {
        Object[] boxed = new Object[values.length];
        for (int index = 0; index < values.length; index++) {
            boxed[index] = values[index];
        }
        return boxed;
    }
}
