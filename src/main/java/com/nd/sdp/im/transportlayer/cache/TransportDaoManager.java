/*
 * Lazily creates one process-wide greenDAO session over the "transport-db" SQLite database and
 * hands it to callers such as CachedPacketOperator.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.im.transportlayer.cache.greenGen.DaoMaster;
import com.nd.sdp.im.transportlayer.cache.greenGen.DaoSession;

public class TransportDaoManager {

    private static final String DB_NAME = "transport-db";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TransportDaoManager sInstance;
    private DaoSession mDaoSession;

    /**
     * The context is only used on the first successful call; later calls return the existing
     * instance whatever context they pass.
     */
    public static TransportDaoManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }

        if (sInstance == null) {
            synchronized (TransportDaoManager.class) {
                if (sInstance == null) {
                    // The application context is kept instead of the caller's context, so the
                    // singleton does not hold an Activity.
                    sInstance = new TransportDaoManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private TransportDaoManager(Context context) {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // Opens the writable database at once, in the constructor, so the first getInstance call
        // does disk I/O on the calling thread.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

}
