/*
 * Stand-in for DBFlow's ModelContainer under its shortened name
 * (com.raizlabs.android.dbflow.structure.container.e).
 */
package com.raizlabs.android.dbflow.structure.container;

public abstract class e<T, DataClass> extends ModelContainer<T, DataClass> {

    protected e(Class<T> table) {
        super(table);
    }
}
