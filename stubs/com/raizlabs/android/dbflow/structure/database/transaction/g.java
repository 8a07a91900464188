/*
 * Stand-in for DBFlow's QueryTransaction under its shortened name
 * (com.raizlabs.android.dbflow.structure.database.transaction.g): runs a statement (a Where) as a
 * transaction; its builder g.a_2's a() builds it.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class g<T> implements ITransaction {

    private final Where<T> statement;

    g(Where<T> statement) {
        this.statement = statement;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        statement.execute();
    }

    public static final class a_2<T> {

        private final Where<T> statement;

        public a_2(Where<T> statement) {
            this.statement = statement;
        }

        public g<T> a() {
            return new g<>(statement);
        }
    }
}
