/*
 * Stand-in for DBFlow's DatabaseStatement under its shortened name
 * (com.raizlabs.android.dbflow.structure.database.f), with the shortened bind methods.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface f extends DatabaseStatement {

    /** bindString */
    void a(int index, String value);

    /** bindNull */
    void a(int index);

    /** bindLong */
    void a(int index, long value);

    /** bindDouble */
    void a(int index, double value);
}
