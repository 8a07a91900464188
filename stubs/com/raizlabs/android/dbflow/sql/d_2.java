/*
 * Stand-in for DBFlow's QueryBuilder under its shortened name (com.raizlabs.android.dbflow.sql.d_2).
 */
package com.raizlabs.android.dbflow.sql;

public class d_2 extends QueryBuilder {
}
