/*
 * Stand-in for DBFlow's Delete under its shortened name (com.raizlabs.android.dbflow.sql.language.i).
 */
package com.raizlabs.android.dbflow.sql.language;

public class i extends Delete {
}
