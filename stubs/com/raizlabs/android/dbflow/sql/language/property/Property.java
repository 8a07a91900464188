/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property): a column of
 * any type and its comparisons.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(T value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition eq(T value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition isNot(T value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition notEq(T value) {
        return Conditions.make(getQuery(), "!=", value);
    }

    public Condition greaterThan(T value) {
        return Conditions.make(getQuery(), ">", value);
    }

    public Condition greaterThanOrEq(T value) {
        return Conditions.make(getQuery(), ">=", value);
    }

    public Condition lessThan(T value) {
        return Conditions.make(getQuery(), "<", value);
    }

    public Condition lessThanOrEq(T value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(T firstValue, T... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, values));
    }

    public Condition notIn(T firstValue, T... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, values));
    }

    public Condition in(java.util.Collection<T> values) {
        return Conditions.make(getQuery(), "IN", values.toArray());
    }

    public Condition like(String value) {
        return Conditions.make(getQuery(), " LIKE ", value);
    }
}
