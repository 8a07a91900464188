/*
 * Stand-in for DBFlow's NameAlias (com.raizlabs.android.dbflow.sql.language): a column's name;
 * nameRaw() gives it unquoted, getQuery() quoted.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = QueryBuilder.stripQuotes(name);
    }

    public String nameRaw() {
        return name;
    }

    public String getQuery() {
        return QueryBuilder.quote(name);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
