/*
 * Stand-in for DBFlow's DatabaseWrapper under its shortened name
 * (com.raizlabs.android.dbflow.structure.database.g): a() begins a transaction, b() marks it
 * successful, c() ends it.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface g extends DatabaseWrapper {

    void a();

    void b();

    void c();
}
