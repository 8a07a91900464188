/*
 * Stand-in for the app's brite wrapper over DBFlow under its shortened name
 * (com.velsavan.android.brite.dbflow.b_2): a(table) is deleteAll, c(table, models) saveAll,
 * c(model) save; its query a_2: a(database, table, class) makes one, b(sql) is withSql, c() toSingle.
 */
package com.velsavan.android.brite.dbflow;

import java.util.List;

import rx.Observable;

public class b_2 extends DbFlowBrite {

    public b_2() {
    }

    public static <T> void a(Class<T> modelClass) {
        deleteAll(modelClass);
    }

    public static <T> void c(Class<T> modelClass, List<T> models) {
        saveAll(modelClass, models);
    }

    public static <T> void c(T model) {
        save(model);
    }

    public static class a_2<T> extends DbFlowBrite.Query<T> {

        a_2(String databaseName, String table, Class<T> modelClass) {
            super(databaseName, table, modelClass);
        }

        public static <T> a_2<T> a(String databaseName, String table, Class<T> modelClass) {
            return new a_2<>(databaseName, table, modelClass);
        }

        public a_2<T> b(String sql) {
            withSql(sql);
            return this;
        }

        public Observable<T> c() {
            return toSingle();
        }
    }
}
