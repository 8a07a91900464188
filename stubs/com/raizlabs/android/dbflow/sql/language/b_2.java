/*
 * Stand-in for DBFlow's ModelQueriable under its shortened name
 * (com.raizlabs.android.dbflow.sql.language.b_2): c() is queryList(), d() querySingle(),
 * a() getQuery().
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface b_2<T> {

    List<T> c();

    T d();

    String a();
}
