/*
 * Stand-in for com.activeandroid.query.Select (ActiveAndroid, not served by Maven Central).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Unlike ActiveAndroid's Select, this stub has no distinct() or all(); columns are only joined as
 * given.
 */
public final class Select {
    private final String[] mColumns;

    public Select() {
        mColumns = null;
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        StringBuilder select = new StringBuilder("SELECT ");
        if (mColumns == null || mColumns.length == 0) {
            select.append('*');
        } else {
            for (int i = 0; i < mColumns.length; i++) {
                select.append(i == 0 ? "" : ", ").append(mColumns[i]);
            }
        }
        return new From(table, select.toString(), false);
    }
}
