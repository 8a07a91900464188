/*
 * Stand-in for DBFlow's DoubleProperty (com.raizlabs.android.dbflow.sql.language.property): a double column
 * and its comparisons.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(double value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition eq(double value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition isNot(double value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition notEq(double value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition greaterThan(double value) {
        return Conditions.make(getQuery(), ">", value);
    }

    public Condition greaterThanOrEq(double value) {
        return Conditions.make(getQuery(), ">=", value);
    }

    public Condition lessThan(double value) {
        return Conditions.make(getQuery(), "<", value);
    }

    public Condition lessThanOrEq(double value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(double firstValue, double... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition notIn(double firstValue, double... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, box(values)));
    }

    private static Object[] box(double[] values) {
        Object[] boxed = new Object[values.length];
        for (int index = 0; index < values.length; index++) {
            boxed[index] = values[index];
        }
        return boxed;
    }
}
