/*
 * Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow.sql.language.property): a column
 * of a model's table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name. */
    String getQuery();

    /** The column name as cursors and content values key it. */
    String getCursorKey();

    Class<?> getTable();
}
