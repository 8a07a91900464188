/*
 * Stand-in for DBFlow's LongProperty (com.raizlabs.android.dbflow.sql.language.property): a long column
 * and its comparisons. Shortened names: b(v) is is(v), c(v) eq(v), i(v) lessThan(v),
 * a(first, rest...) in(first, rest...).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.a.a_2;

public class LongProperty extends a_2 {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(long value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition b(long value) {
        return is(value);
    }

    public Condition eq(long value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition c(long value) {
        return eq(value);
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

    public Condition i(long value) {
        return lessThan(value);
    }

    public Condition lessThanOrEq(long value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(long firstValue, long... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition a(long firstValue, long... values) {
        return in(firstValue, values);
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
