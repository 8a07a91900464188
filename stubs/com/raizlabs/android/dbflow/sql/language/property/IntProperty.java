/*
 * Stand-in for DBFlow's IntProperty (com.raizlabs.android.dbflow.sql.language.property): a int column
 * and its comparisons. Shortened names: b(v) is is(v), c(v) eq(v), i(v) lessThan(v),
 * a(first, rest...) in(first, rest...).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.a.a_2;

public class IntProperty extends a_2 {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(int value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition b(int value) {
        return is(value);
    }

    public Condition eq(int value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition c(int value) {
        return eq(value);
    }

    public Condition isNot(int value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition notEq(int value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition greaterThan(int value) {
        return Conditions.make(getQuery(), ">", value);
    }

    public Condition greaterThanOrEq(int value) {
        return Conditions.make(getQuery(), ">=", value);
    }

    public Condition lessThan(int value) {
        return Conditions.make(getQuery(), "<", value);
    }

    public Condition i(int value) {
        return lessThan(value);
    }

    public Condition lessThanOrEq(int value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(int firstValue, int... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition a(int firstValue, int... values) {
        return in(firstValue, values);
    }

    public Condition notIn(int firstValue, int... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, box(values)));
    }

    private static Object[] box(int[] values) {
        Object[] boxed = new Object[values.length];
        for (int index = 0; index < values.length; index++) {
            boxed[index] = values[index];
        }
        return boxed;
    }
}
