/*
 * Stand-in for DBFlow's SQLCondition under its shortened name (com.raizlabs.android.dbflow.sql.language.t).
 */
package com.raizlabs.android.dbflow.sql.language;

public interface t extends SQLCondition {
}
