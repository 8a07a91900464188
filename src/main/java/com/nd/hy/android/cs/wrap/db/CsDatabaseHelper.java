/*
 * Starts DBFlow with the holder that registers this module's database, then wraps that database's
 * SQLite helper in a SqlBrite BriteDatabase whose query notifications run on the RxJava io
 * scheduler. init must run once before getDatabase is used. A single logger, shared by all
 * callers, sends SqlBrite's messages to logcat under one fixed tag.
 */
package com.nd.hy.android.cs.wrap.db;

import android.util.Log;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.raizlabs.android.dbflow.config.EleCsWrapperGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;

public class CsDatabaseHelper {

    private static SqlBrite.Logger sLogger = new DatabaseLogger();

    private static SqlBrite sSqlBrite = SqlBrite.create(sLogger);
    private static BriteDatabase sBriteDatabase;

    public static void init() {
        FlowManager.init(new FlowConfig.Builder(ContextUtil.getContext()).addDatabaseHolder(EleCsWrapperGeneratedDatabaseHolder.class).build());
        // This depends on FlowManager.init above, because FlowManager.getDatabase(CsDatabase.NAME)
        // finds the database only through the holder registered there.
        sBriteDatabase = sSqlBrite.wrapDatabaseHelper(new FlowSQLiteOpenHelper(FlowManager.getDatabase(CsDatabase.NAME), null), Schedulers.io());
    }

    public static BriteDatabase getDatabase() {
        // Null until init has run.
        return sBriteDatabase;
    }

    public static SqlBrite.Logger getLogger() {
        return sLogger;
    }

    private static class DatabaseLogger implements SqlBrite.Logger {
        @Override
        public void log(String s) {
            Log.d("ContentService Database", s);
        }
    }

}
