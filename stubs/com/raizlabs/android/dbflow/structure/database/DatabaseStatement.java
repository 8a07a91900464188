/*
 * Stand-in for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow.structure.database): a
 * compiled statement whose values the generated adapters bind.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    long executeInsert();

    void execute();

    void close();

    /** bindString under its shortened name, as some generated adapters call it. */
    default void a(int index, String value) {
        bindString(index, value);
    }

    /** bindNull under its shortened name. */
    default void a(int index) {
        bindNull(index);
    }

    /** bindLong under its shortened name. */
    default void a(int index, long value) {
        bindLong(index, value);
    }
}
