/*
 * Stand-in for DBFlow's DoubleProperty (com.raizlabs.android.dbflow.sql.language.property): a double column
 * and its comparisons. Shortened names: b(v) is is(v), c(v) eq(v), i(v) lessThan(v),
 * a(first, rest...) in(first, rest...).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.a.a_2;

public class DoubleProperty extends a_2 {

    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(double value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition b(double value) {
        return is(value);
    }

    public Condition eq(double value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition c(double value) {
        return eq(value);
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

    public Condition i(double value) {
        return lessThan(value);
    }

    public Condition lessThanOrEq(double value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(double firstValue, double... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, box(values)));
    }

    public Condition a(double firstValue, double... values) {
        return in(firstValue, values);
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
