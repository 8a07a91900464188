/*
 * Stand-in for DBFlow's Transaction (com.raizlabs.android.dbflow.structure.database.transaction):
 * runs its ITransaction inside a transaction of its database. It runs at once, on the calling thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Transaction {

    private final ITransaction transaction;

    private final DatabaseDefinition databaseDefinition;

    Transaction(ITransaction transaction, DatabaseDefinition databaseDefinition) {
        this.transaction = transaction;
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * Unlike DBFlow, whose execute() queues the work for a background thread, this stub blocks
     * until the work commits or, on an exception, rolls back.
     */
    public void execute() {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static final class Builder {

        private final ITransaction transaction;

        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(transaction, databaseDefinition);
        }
    }
}
