/*
 * Stand-in for DBFlow's SQLCondition (com.raizlabs.android.dbflow.sql.language): a condition that
 * writes itself into a WHERE clause, its values as parameters (args) or, without args, written out.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<Object> args);

    String columnName();
}
