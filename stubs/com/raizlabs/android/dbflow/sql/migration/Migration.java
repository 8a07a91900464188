/*
 * Stand-in for DBFlow's Migration (com.raizlabs.android.dbflow.sql.migration): a step that a
 * database definition runs when its version rises past the step's version.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
