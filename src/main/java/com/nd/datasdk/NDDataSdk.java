/*
 * Loads the native library and initializes it once per process, with two static flags recording
 * each step for callers to query. load has to succeed before initWithAppKey, because initJni is a
 * native method and needs the library to be bound. The native send and last-error methods depend
 * on load in the same way.
 */
package com.nd.datasdk;

import com.nd.cloudatlas.log.Logger2;

public class NDDataSdk {

    /**
     * Set only after loadLibrary returns without error.
     */
    private static boolean mIsJniLoad = false;
    private static boolean mIsJniInit = false;

    public static boolean isJniLoad() {
        return mIsJniLoad;
    }

    public static boolean isJniInit() {
        return mIsJniInit;
    }

    /**
     * 加载Native Sdk
     */
    public static void load() {
        if (mIsJniLoad) {
            Logger2.warn("Already load jni!");
            return;
        }

        try {
            System.loadLibrary("NDDataSdk");
            // The flag is set only when loading succeeded, so a failed load may be retried.
            mIsJniLoad = true;
        } catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so the next catch would not see
            // it; it gets its own branch and is wrapped.
            Logger2.logError("Native sdk load failed", new Exception(e));
        } catch (Exception e) {
            Logger2.logError("Native sdk load failed", e);
        }
    }

    /**
     * 初始化SDK
     */
    public static void initWithAppKey(String appkey, int logLevelForConsole) {

        // A failed init leaves the flag false, so init can be retried; after a success, later
        // calls only log a warning.
        if (mIsJniInit) {
            Logger2.warn("Already init jni!");
            return;
        }

        if (appkey == null) {
            Logger2.logError("Url is invalid", null);
            return;
        }
        // mIsJniLoad is not checked here; if the library was never loaded, the native call throws
        // UnsatisfiedLinkError out of this method.
        mIsJniInit = initJni(appkey, logLevelForConsole);
        Logger2.info("Native init result = " + mIsJniInit);
    }

    /**
     * 发送大数据上报
     */
    public native static boolean sendBigDataJni(String jsonString, boolean isOnline);

    /**
     * 获取上一次发生错误的信息
     */
    public native static String getLastErrorJni();

    private native static boolean initJni(String appKey, int consoleMask);
}
