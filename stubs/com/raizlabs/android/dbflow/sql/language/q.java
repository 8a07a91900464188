/*
 * Stand-in for DBFlow's Method under its shortened name (com.raizlabs.android.dbflow.sql.language.q).
 */
package com.raizlabs.android.dbflow.sql.language;

public class q extends Method {

    q(String query) {
        super(query);
    }
}
