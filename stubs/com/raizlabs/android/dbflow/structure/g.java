/*
 * Stand-in for DBFlow's ModelAdapter under its shortened name (com.raizlabs.android.dbflow.structure.g):
 * the generated adapters that use the shortened names (statements as structure.database.f,
 * databases as structure.database.g, clauses as sql.language.g) extend it; it hands the
 * ModelAdapter calls on to them.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.f;

public abstract class g<T> extends ModelAdapter<T> {

    public g(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public abstract com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties();

    public abstract void bindToInsertStatement(f statement, T model, int start);

    public abstract void bindToStatement(f statement, T model);

    public abstract boolean exists(T model, com.raizlabs.android.dbflow.structure.database.g wrapper);

    @Override
    public abstract com.raizlabs.android.dbflow.sql.language.g getPrimaryConditionClause(T model);

    @Override
    public abstract BaseProperty getProperty(String name);

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
        bindToInsertStatement((f) statement, model, start);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, T model) {
        bindToStatement((f) statement, model);
    }

    @Override
    public final boolean exists(T model, DatabaseWrapper wrapper) {
        return exists(model, (com.raizlabs.android.dbflow.structure.database.g) wrapper);
    }
}
