/*
 * Stand-in for DBFlow's Model (com.raizlabs.android.dbflow.structure): a row that saves itself.
 */
package com.raizlabs.android.dbflow.structure;

public interface Model {

    void save();

    void delete();

    void update();

    void insert();

    boolean exists();
}
