/*
 * Forwards internal error codes to an optional CloudAtlasErrorCallback on a dedicated exp_helper
 * thread. init must run first, because reportError does nothing before it, and init starts the
 * thread and Handler only once. The callback field is guarded by a read-write lock. reportError
 * reads the field twice: once to skip posting when it is null, and again on the worker, so a
 * callback cleared in between is not called.
 */
package com.nd.cloudatlas.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.config.DebugConfig;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InternalReporter
{
    private static boolean initialized = false;

    private static ReadWriteLock lock = new ReentrantReadWriteLock(false);

    private static CloudAtlasErrorCallback errorCallback;

    private static Handler handler;

    public static void init()
    {
        // Later calls are no-ops, so repeated init never starts a second thread.
        if (!initialized) {
            HandlerThread workThread = new HandlerThread("exp_helper");
            workThread.start();
            InternalReporter.handler = new Handler(workThread.getLooper());
            initialized = true;
        }
    }

    public static synchronized void setErrorCallback(CloudAtlasErrorCallback callback)
    {
        try {
            lock.writeLock().lock();
            errorCallback = callback;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static synchronized void reportError(final int code)
    {
        if (initialized) {
            CloudAtlasErrorCallback callback;
            try {
                lock.readLock().lock();
                callback = errorCallback;
            } finally {
                lock.readLock().unlock();
            }

            if (callback == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            try {
                                lock.readLock().lock();
                                if (errorCallback != null) {
                                    // The numeric code is passed as its decimal string; for
                                    // example, 1 becomes "1".
                                    String message = "" + code;
                                    try {
                                        errorCallback.reportInnerError(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Exceptions from the callback are always printed, and in
                                        // debug mode they are rethrown so they surface on the
                                        // worker thread instead of being swallowed.
                                        if (DebugConfig.getDebug()) {
                                            throw e;
                                        }
                                    }
                                }
                            } finally {
                                lock.readLock().unlock();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (DebugConfig.getDebug()) {
                            throw e;
                        }
                    }
                }
            });
        }
    }
}
