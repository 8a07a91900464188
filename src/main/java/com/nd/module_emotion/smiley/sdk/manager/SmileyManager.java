/*
 * Fronts emotion-package storage: each package is filed under a user id and environment string,
 * held in an in-memory EmotionPackageCache and persisted through EmotionPackagesDao. Writes
 * (saveEmotionByPath, remove) update the cache first and then the database. Reads go through
 * findAndCachedEmotionPackage, which checks the cache, falls back to the database and caches what
 * it finds, before SmileyHelper extracts a smiley, description or path from the package. The same
 * singleton lazily builds the database helper and collector service, and it reference-counts one
 * shared writable database, so openEmotionDatabase and closeEmotionDatabase must be called in
 * pairs.
 */
package com.nd.module_emotion.smiley.sdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.cache.EmotionPackageCache;
import com.nd.module_emotion.smiley.sdk.manager.db.EmotionDBHelper;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.EmotionPackagesDao;
import com.nd.module_emotion.smiley.sdk.manager.process.EmotionParser;
import com.nd.module_emotion.smiley.sdk.manager.process.SmileyHelper;
import com.nd.module_emotion.smiley.sdk.manager.services.collect.CollectorSerivce;

import java.util.concurrent.atomic.AtomicInteger;

public class SmileyManager {

    /**
     * Holds the single instance; only getInstance assigns it.
     */
    public static SmileyManager sInstance = null;
    private EmotionPackageCache mCache = null;
    private EmotionDBHelper mEmotionDBHelper;
    private CollectorSerivce mCollectorSerivce;
    /**
     * Number of openEmotionDatabase calls not yet matched by closeEmotionDatabase; the shared
     * database stays open while this is above zero.
     */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();
    private SQLiteDatabase mEmotionDatabase;

    private SmileyManager() {
        mCache = new EmotionPackageCache();
    }

    /**
     * Lazy creation is synchronized, so threads calling this at once all get the same
     * instance.
     */
    public static synchronized SmileyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyManager();
        }
        return sInstance;
    }

    /**
     * Parses the package at path, then caches it and writes it to the database under the same uid
     * and env; the cache skips a null result or a package without an id.
     */
    public void saveEmotionByPath(Context context, String path, long uid, String env) {
        // resolve data
        EmotionPackage emotion = EmotionParser.parserLocal(path);
        // cache data
        mCache.save(emotion, uid, env);
        // save data to db
        EmotionPackagesDao.insertOrUpdateEmotionPackage(context, emotion, uid, env);
    }

    public void remove(Context context, String pkgId, long uid, String env) {
        // remove cache
        mCache.remove(pkgId, uid, env);
        // remove db
        EmotionPackagesDao.deleteEmotionPackage(context, pkgId, uid, env);
    }

    /** find resource by EmotionPackage */
    public String findSmileyResourcePath(Context context,
            String epackage,
            String smiley,
            long uid,
            String env) {
        // Returns "" when either name is empty. Otherwise it tries the locally known package, and
        // if that yields no path (package unknown or the helper returns empty), it uses the
        // network path serialized with toJSONString.
        String path = "";
        if (TextUtils.isEmpty(epackage) || TextUtils.isEmpty(smiley)) {
            return path;
        }

        // find local path
        EmotionPackage emotionPkg = findAndCachedEmotionPackage(context, epackage, uid, env);
        if (emotionPkg != null) {
            path = SmileyHelper.getSmileyResourcePath(emotionPkg, smiley, env);
        }
        // fall back to the network path
        if (TextUtils.isEmpty(path)) {
            path = SmileyHelper.getNetworkSmileyResourcePath(epackage, smiley, env).toJSONString();
        }
        return path;
    }

    public String findEmotionDescribe(Context context, String epackage, String code, long uid, String env) {
        EmotionPackage emotionPkg = findAndCachedEmotionPackage(context, epackage, uid, env);
        return emotionPkg != null ? SmileyHelper.getEmotionDescribe(emotionPkg, code) : "";
    }

    public String findEmotionImageResourcePath(Context context, String epackage, long uid, String env) {
        EmotionPackage emotionPkg = findAndCachedEmotionPackage(context, epackage, uid, env);
        return emotionPkg != null ? SmileyHelper.getEmotionImageResourcePath(emotionPkg) : "";
    }

    /**
     * Cache first, database second. A database hit is saved into the cache so the next lookup for
     * the same package, uid and env stays in memory. When uid is not positive or env is empty, the
     * cache neither finds nor stores anything, so every such call reaches the DAO.
     */
    private EmotionPackage findAndCachedEmotionPackage(Context context, String epackage, long uid, String env) {
        EmotionPackage emotionPkg = mCache.find(epackage, uid, env);
        // 从数据库找
        if (emotionPkg == null) {
            emotionPkg = EmotionPackagesDao.findEmotionPackage(context, epackage, uid, env);
        }
        // 找到之后添加到缓存
        if (emotionPkg != null) {
            mCache.save(emotionPkg, uid, env);
        }
        return emotionPkg;
    }

    public Smiley findSmiley(Context context, String epackage, String code, long uid, String env) {
        EmotionPackage emotionPkg = findAndCachedEmotionPackage(context, epackage, uid, env);
        return emotionPkg != null ? SmileyHelper.findSmiley(emotionPkg, code) : null;
    }

    /**
     * Creates the helper on first use and reuses it afterwards; the context only matters on that
     * first call.
     */
    @Deprecated
    public EmotionDBHelper getEmotionDBHelper(Context context) {
        if (mEmotionDBHelper == null) {
            mEmotionDBHelper = new EmotionDBHelper(context);
        }
        return mEmotionDBHelper;
    }

    /**
     * The caller that moves the counter from 0 to 1 opens the writable database, and later callers
     * get the same object. Example: open, open gives count 2; a close drops it to 1 and leaves the
     * database open; the second close reaches 0 and closes it. Both methods are synchronized so
     * the count change and the open or close step cannot interleave.
     */
    public synchronized SQLiteDatabase openEmotionDatabase(Context context) {
        if (mDbOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mEmotionDatabase = getEmotionDBHelper(context).getWritableDatabase();
        }
        return mEmotionDatabase;
    }

    public synchronized void closeEmotionDatabase() {
        if (mDbOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mEmotionDatabase != null) {
                mEmotionDatabase.close();
            }
        }
    }

    /**
     * Created on first call and reused afterwards.
     */
    public CollectorSerivce getCollectorSerivce() {
        if (mCollectorSerivce == null) {
            mCollectorSerivce = new CollectorSerivce();
        }
        return mCollectorSerivce;
    }
}
