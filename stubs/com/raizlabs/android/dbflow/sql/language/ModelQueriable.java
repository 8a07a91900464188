/*
 * Stand-in for DBFlow's ModelQueriable (com.raizlabs.android.dbflow.sql.language): a query whose
 * rows are read as models.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface ModelQueriable<T> {

    List<T> queryList();

    T querySingle();

    String getQuery();
}
