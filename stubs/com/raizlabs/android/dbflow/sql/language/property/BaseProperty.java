/*
 * Stand-in for DBFlow's BaseProperty (com.raizlabs.android.dbflow.sql.language.property): a column
 * of a table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

public abstract class BaseProperty implements IProperty {

    private final Class<?> table;

    private final NameAlias nameAlias;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getCursorKey() {
        return nameAlias.nameRaw();
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }

    public Condition isNull() {
        return Conditions.make(getQuery(), "IS NULL");
    }

    public Condition isNotNull() {
        return Conditions.make(getQuery(), "IS NOT NULL");
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
