package com.nd.hy.android.cs.wrap.db;

import android.util.Log;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.raizlabs.android.dbflow.config.EleCsWrapperGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.l;
import com.raizlabs.android.dbflow.structure.database.h;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.f;

import rx.schedulers.Schedulers;

public class CsDatabaseHelper {

    private static f.a_2 sLogger = new DatabaseLogger();

    private static f sSqlBrite = f.a(sLogger);
    private static BriteDatabase sBriteDatabase;

    /**
     * Must run once before getDatabase is used, since sBriteDatabase stays null until then; the
     * DBFlow config must be in place before the database lookup below.
     */
    public static void init() {
        FlowManager.a(new l.a_2(ContextUtil.getContext()).a(EleCsWrapperGeneratedDatabaseHolder.class).a());
        // Wraps the DBFlow database for SqlBrite so that queries are emitted on the io scheduler.
        sBriteDatabase = sSqlBrite.a(new h(FlowManager.a(CsDatabase.NAME), null), Schedulers.io());
    }

    public static BriteDatabase getDatabase() {
        return sBriteDatabase;
    }

    public static f.a_2 getLogger() {
        return sLogger;
    }

    private static class DatabaseLogger implements f.a_2 {
        @Override
        public void a(String s) {
            Log.d("ContentService Database", s);
        }
    }

}
