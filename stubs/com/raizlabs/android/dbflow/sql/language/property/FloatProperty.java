/*
 * Stand-in for DBFlow's FloatProperty (com.raizlabs.android.dbflow.sql.language.property): a float column
 * and its comparisons.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class FloatProperty extends BaseProperty {

    public FloatProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(float value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition eq(float value) {
        return Conditions.make(getQuery(), "=", value);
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

    public Condition lessThanOrEq(float value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(float firstValue, float... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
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
