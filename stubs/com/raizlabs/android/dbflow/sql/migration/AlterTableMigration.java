/*
 * Stand-in for DBFlow's AlterTableMigration (com.raizlabs.android.dbflow.sql.migration): adds the
 * columns named in onPreMigrate (addColumn) to a model's table with ALTER TABLE.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listed column is run through ALTER TABLE ADD COLUMN here, even one the table already has,
 * whereas DBFlow's AlterTableMigration skips such columns.
 */
public class AlterTableMigration<T> implements Migration {

    private final Class<T> table;

    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + type.name());
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        for (String columnDefinition : columnDefinitions) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinition);
        }
    }

    @Override
    public void onPostMigrate() {
        columnDefinitions.clear();
    }
}
