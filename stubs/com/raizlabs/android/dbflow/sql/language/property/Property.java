/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property): a column of
 * any type and its comparisons. Shortened names: b(v) is is(v), c(v) eq(v) for any value, i(v) lessThan(v),
 * a(first, rest...) in(first, rest...).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.a.a_2;

public class Property<T> extends a_2 {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(T value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition b(T value) {
        return is(value);
    }

    public Condition eq(T value) {
        return Conditions.make(getQuery(), "=", value);
    }

    public Condition c(Object value) {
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

    public Condition i(T value) {
        return lessThan(value);
    }

    public Condition lessThanOrEq(T value) {
        return Conditions.make(getQuery(), "<=", value);
    }

    public Condition in(T firstValue, T... values) {
        return Conditions.make(getQuery(), "IN", Conditions.join(firstValue, values));
    }

    public Condition a(T firstValue, T... values) {
        return in(firstValue, values);
    }

    public Condition notIn(T firstValue, T... values) {
        return Conditions.make(getQuery(), "NOT IN", Conditions.join(firstValue, values));
    }

    public Condition in(java.util.Collection<T> values) {
        return Conditions.make(getQuery(), "IN", values.toArray());
    }

    public Condition a(java.util.Collection<T> values) {
        return in(values);
    }

    public Condition like(String value) {
        return Conditions.make(getQuery(), " LIKE ", value);
    }
}
