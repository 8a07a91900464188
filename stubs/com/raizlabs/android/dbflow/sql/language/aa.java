/*
 * Stand-in for DBFlow's Where under its shortened name (com.raizlabs.android.dbflow.sql.language.aa).
 */
package com.raizlabs.android.dbflow.sql.language;

public class aa<T> extends Where<T> {

    aa(From<T> from) {
        super(from);
    }
}
