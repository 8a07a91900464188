/*
 * Keeps the user, device and client identity plus a cache type in one shared instance. init stores
 * these values and passes the Context to CacheManager.init, and saveLog hands each level and
 * message straight to CacheManager.saveDataToCache.
 */
package com.nd.hy.androd.cache.log;

import android.content.Context;

import com.nd.hy.androd.cache.log.manager.CacheManager;
import com.nd.hy.androd.cache.log.manager.ReportLogManager;

public class ReportLog {

    private static ReportLog sInstance;

    private String mUserId;

    private String mDeviceId;

    private String mClient;

    private int mCacheType;

    public String mWhiteExceptionTime;

    private Context mContext;

    private ReportLog() {

    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReportLog getInstance() {
        if (sInstance == null) {
            sInstance = new ReportLog();
        }
        return sInstance;
    }

    public void init(Context context, String userId, String deviceId, String client, int cacheType) {
        mContext = context;
        mUserId = userId;
        mDeviceId = deviceId;
        mClient = client;
        mCacheType = cacheType;
        CacheManager.init(context);
    }

    private void checkIsWhiteRoll() {
        // The deadline is 15 * 60 * 1000 = 900000 ms after the current epoch time, passed on as a
        // decimal string.
        mWhiteExceptionTime = String.valueOf(System.currentTimeMillis() + 15 * 60 * 1000);
        ReportLogManager.uploadWhiteRollFile(mWhiteExceptionTime);
    }

    public void saveLog(int logLevel, Object message) {

        CacheManager.saveDataToCache(logLevel, message);
    }

}
