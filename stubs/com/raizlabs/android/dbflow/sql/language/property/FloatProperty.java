/*
 * Stand-in for DBFlow's FloatProperty (com.raizlabs.android.dbflow.sql.language.property): a float column
 * and its comparisons. Shortened names: b(v) is is(v), c(v) eq(v), i(v) lessThan(v),
 * a(first, rest...) in(first, rest...).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.a.a_2;

public class FloatProperty extends a_2 {

    public FloatProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(float value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition b(float value) {
        return is(value);
    }

    public Condition eq(float value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition c(float value) {
        return eq(value);
    }

    public Condition isNot(float value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition notEq(float value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition greaterThan(float value) {
        return Conditions.make(getQuery(), ">", value);
    }

    public Condition greaterThanOrEq(float value) {
        return Conditions.make(getQuery(), ">=", value);
    }

    public Condition lessThan(float value) {
        return Conditions.make(getQuery(), "<", value);
    }

    public Condition i(float value) {
        return lessThan(value);
    }

    public Condition lessThanOrEq(float value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(float firstValue, float... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition a(float firstValue, float... values) {
        return in(firstValue, values);
    }

    public Condition notIn(float firstValue, float... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, box(values)));
    }

    private static Object[] box(float[] values) {
        Object[] boxed = new Object[values.length];
        for (int index = 0; index < values.length; index++) {
            boxed[index] = values[index];
        }
        return boxed;
    }
}
