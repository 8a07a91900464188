/*
 * Stand-in for DBFlow's From (com.raizlabs.android.dbflow.sql.language): the table of a select or
 * delete; runs as a Where without conditions. Shortened names: a(conditions...) is
 * where(conditions...), c() queryList(), d() querySingle(), c(db) count(db), a() getQuery(),
 * l() execute(), k() query().
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> implements b_2<T> {

    final Object statement;

    final Class<T> table;

    From(Object statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    public aa<T> where(SQLCondition... conditions) {
        return new aa<>(this).andAll(conditions);
    }

    public aa<T> a(SQLCondition... conditions) {
        return where(conditions);
    }

    public aa<T> a(List<? extends SQLCondition> conditions) {
        return where(conditions.toArray(new SQLCondition[0]));
    }

    public aa<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public aa<T> a(IProperty property, boolean ascending) {
        return orderBy(property, ascending);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    @Override
    public List<T> c() {
        return queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    @Override
    public T d() {
        return querySingle();
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper databaseWrapper) {
        return where().count(databaseWrapper);
    }

    public long c(DatabaseWrapper databaseWrapper) {
        return count(databaseWrapper);
    }

    public void execute() {
        where().execute();
    }

    public void l() {
        execute();
    }

    public Cursor query() {
        return where().query();
    }

    public Cursor k() {
        return query();
    }

    public String getQuery() {
        return where().getQuery();
    }

    @Override
    public String a() {
        return getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
