/*
 * Stand-in for DBFlow's From (com.raizlabs.android.dbflow.sql.language): the table of a select or
 * delete; runs as a Where without conditions.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> implements ModelQueriable<T> {

    final Object statement;

    final Class<T> table;

    From(Object statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this).andAll(conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override
    public List<T> queryList() {
        return where().queryList();
    }

    @Override
    public T querySingle() {
        return where().querySingle();
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper databaseWrapper) {
        return where().count(databaseWrapper);
    }

    public void execute() {
        where().execute();
    }

    public Cursor query() {
        return where().query();
    }

    @Override
    public String getQuery() {
        return where().getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
