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
}
