/*
 * Stand-in for DBFlow's ModelContainerAdapter under its shortened name
 * (com.raizlabs.android.dbflow.structure.container.f): the generated containers that use the
 * shortened names (containers as e, statements as structure.database.f, databases as
 * structure.database.g) extend it; it hands the ModelContainerAdapter calls on to them.
 */
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class f<T> extends ModelContainerAdapter<T> {

    public f(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public abstract void bindToInsertValues(ContentValues values, e<T, ?> container);

    public abstract void bindToContentValues(ContentValues values, e<T, ?> container);

    public abstract void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.f statement, e<T, ?> container, int start);

    public abstract void bindToStatement(com.raizlabs.android.dbflow.structure.database.f statement, e<T, ?> container);

    public abstract boolean exists(e<T, ?> container, com.raizlabs.android.dbflow.structure.database.g wrapper);

    public abstract com.raizlabs.android.dbflow.sql.language.g getPrimaryConditionClause(e<T, ?> container);

    public abstract T toModel(e<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, e<T, ?> container);

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<T, ?> container) {
        bindToInsertValues(values, (e<T, ?>) container);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<T, ?> container) {
        bindToContentValues(values, (e<T, ?>) container);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<T, ?> container, int start) {
        bindToInsertStatement((com.raizlabs.android.dbflow.structure.database.f) statement, (e<T, ?>) container, start);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<T, ?> container) {
        bindToStatement((com.raizlabs.android.dbflow.structure.database.f) statement, (e<T, ?>) container);
    }

    @Override
    public final boolean exists(ModelContainer<T, ?> container, DatabaseWrapper wrapper) {
        return exists((e<T, ?>) container, (com.raizlabs.android.dbflow.structure.database.g) wrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.g getPrimaryConditionClause(ModelContainer<T, ?> container) {
        return getPrimaryConditionClause((e<T, ?>) container);
    }

    @Override
    public final T toModel(ModelContainer<T, ?> container) {
        return toModel((e<T, ?>) container);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<T, ?> container) {
        loadFromCursor(cursor, (e<T, ?>) container);
    }
}
