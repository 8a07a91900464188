/*
 * Stand-in for DBFlow's IntProperty (com.raizlabs.android.dbflow.sql.language.property): a int column
 * and its comparisons.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(int value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition eq(int value) {
        return Conditions.make(getQuery(), "=", value);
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

    public Condition lessThanOrEq(int value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(int firstValue, int... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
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
