/*
 * Stand-in for the app's brite wrapper over DBFlow (com.velsavan.android.brite.dbflow.BriteDbFlow):
 * one sqlbrite BriteDatabase per DBFlow database, on the database's own open helper, so DBFlow and
 * the observable queries share the connection. Making one readies the shared SqlBrite.
 */
package com.velsavan.android.brite.dbflow;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class BriteDbFlow {

    private static SqlBrite sSqlBrite;

    private static final Map<Object, BriteDatabase> sDatabases = new HashMap<>();

    public BriteDbFlow() {
        sqlBrite();
    }

    private static synchronized SqlBrite sqlBrite() {
        if (sSqlBrite == null) {
            sSqlBrite = SqlBrite.create();
        }
        return sSqlBrite;
    }

    /** The BriteDatabase of a DBFlow database (made again when DBFlow opened it anew). */
    public static synchronized BriteDatabase database(String databaseName) {
        Object helper = FlowManager.getDatabase(databaseName).getHelper();
        BriteDatabase database = sDatabases.get(helper);
        if (database == null) {
            database = sqlBrite().wrapDatabaseHelper(FlowManager.getDatabase(databaseName).getHelper(), Schedulers.io());
            sDatabases.put(helper, database);
        }
        return database;
    }
}
