/*
 * Stand-in for DBFlow's SQLite under its shortened name (com.raizlabs.android.dbflow.sql.language.u_2).
 */
package com.raizlabs.android.dbflow.sql.language;

public class u_2 extends SQLite {
}
