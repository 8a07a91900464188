/*
 * Stand-in for DBFlow's QueryTransaction (com.raizlabs.android.dbflow.structure.database.transaction):
 * runs a statement (a Where) as a transaction; its Builder's build() makes it.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class QueryTransaction<T> implements ITransaction {

    private final Where<T> statement;

    QueryTransaction(Where<T> statement) {
        this.statement = statement;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        statement.execute();
    }

    public static final class Builder<T> {

        private final Where<T> statement;

        public Builder(Where<T> statement) {
            this.statement = statement;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(statement);
        }
    }
}
