/*
 * Stand-in for DBFlow's ITransaction (com.raizlabs.android.dbflow.structure.database.transaction):
 * work run inside one database transaction.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
