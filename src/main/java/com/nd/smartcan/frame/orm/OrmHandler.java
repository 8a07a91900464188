/*
 * Keeps a process-wide registry of OrmDatabaseHelper instances: one default helper plus one helper
 * per custom database path, keyed by the exact path string. initialize creates helpers,
 * registerOrmClass forwards an entity class to the matching helper, and the release methods close
 * helpers and forget them. Every read and change of the shared state happens under the OrmHandler
 * class lock, except the lock-free early return in initialize.
 */
package com.nd.smartcan.frame.orm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class OrmHandler {
    /**
     * Volatile so the unlocked check in initialize sees a helper that another thread has set.
     */
    private static volatile OrmDatabaseHelper sDefaultOrmDatabaseHelper = null;
    /**
     * Keys are compared as given, so two spellings of the same file path yield two separate
     * helpers.
     */
    private static Map<String, OrmDatabaseHelper> sOrmDatabaseHelperMap = new HashMap<String, OrmDatabaseHelper>();

    private OrmHandler() {
    }
    /**
     * 该方法用于初始化，将数据库帮助类对象实例化<br>
     * 使用本方法时将使用默认数据库。
     * @param app
     */
    public static void initialize(Context app) {
        initialize(app, null);
    }
    /**
     * 该方法用于初始化，将数据库帮助类对象实例化
     * @param app
     * @param dbPath 自定义数据库路径，如果为空则使用默认数据库。
     */
    public static void initialize(Context app , String dbPath) {
        // Fast path: a blank path with a default helper already in place returns without locking;
        // custom paths always take the lock.
        if ((dbPath == null || dbPath.trim().length() == 0) &&  sDefaultOrmDatabaseHelper != null) {
            return;
        }

        synchronized (OrmHandler.class) {
            if (app == null) {
                throw new IllegalArgumentException("框架初始化OrmHandler发现参数context是null");
            }

            Context context = app.getApplicationContext();

            if (dbPath != null  && dbPath.trim().length() != 0) {
                OrmDatabaseHelper ormDatabaseHelper = sOrmDatabaseHelperMap.get(dbPath);
                if (ormDatabaseHelper == null) {
                    ormDatabaseHelper = OrmDatabaseHelper.getHelper(context, dbPath);
                    sOrmDatabaseHelperMap.put(dbPath, ormDatabaseHelper);
                }
            } else {
                // Checked again under the lock, so two threads racing past the fast path still
                // create only one default helper.
                if (sDefaultOrmDatabaseHelper == null) {
                    sDefaultOrmDatabaseHelper = OrmDatabaseHelper.getHelper(context, null);
                }
            }
        }
    }

    /**
     * 返回数据库帮助类对象
     * @return OrmDatabaseHelper
     */
    public static OrmDatabaseHelper getOrmDatabaseHelper() {
        // Returns null before initialize and after releaseResource.
        synchronized (OrmHandler.class) {
            return sDefaultOrmDatabaseHelper;
        }
    }

    /**
     * 返回数据库帮助类对象
     * @param dbPath
     * @return OrmDatabaseHelper
     */
    public static OrmDatabaseHelper getOrmDatabaseHelper(String dbPath) {
        // Returns null for a path that was never initialized or has been released.
        synchronized (OrmHandler.class) {
            OrmDatabaseHelper ormDatabaseHelper = null;
            if (sOrmDatabaseHelperMap != null) {
                ormDatabaseHelper = sOrmDatabaseHelperMap.get(dbPath);
            }
            return ormDatabaseHelper;
        }
    }

    /**
     * 实例化对象，并且注册表<br>
     * 必须首先调用initialize()
     *
     * @param wantRegisterOrmClass 实体类
     */
    public static void registerOrmClass(Class<?> wantRegisterOrmClass) {
        synchronized (OrmHandler.class) {
            // Throws IllegalArgumentException, not IllegalStateException, when initialize has not
            // created the default helper.
            if (sDefaultOrmDatabaseHelper == null) {
                throw new IllegalArgumentException("框架初始化OrmHandler还没有完成");
            }
            sDefaultOrmDatabaseHelper.registerOrmClass(wantRegisterOrmClass);
        }
    }

    /**
     * 实例化对象，并且注册表<br>
     * 必须首先调用initialize()
     * @param wantRegisterOrmClass 实体类
     * @param dbPath 数据库路径
     */
    public static void registerOrmClass(Class<?> wantRegisterOrmClass, String dbPath) {
        synchronized (OrmHandler.class) {
            // Re-entering the class lock from getOrmDatabaseHelper is allowed because Java
            // monitors are reentrant.
            OrmDatabaseHelper ormDatabaseHelper = getOrmDatabaseHelper(dbPath);
            if (ormDatabaseHelper == null) {
                throw new IllegalArgumentException("没有找到数据库路径是" + dbPath  + " 请确认依据成功初始化");
            }

            ormDatabaseHelper.registerOrmClass(wantRegisterOrmClass);
        }
    }

    /**
     * 释放系统资源相关的数据库帮助类对象<br>
     * 系统退出时执行该方法
     * @param dbPath 数据库名称
     */
    public static void releaseResource(String dbPath) {
        synchronized (OrmHandler.class) {
            OrmDatabaseHelper ormDatabaseHelper = getOrmDatabaseHelper(dbPath);
            // An unknown path is a no-op.
            if (ormDatabaseHelper != null) {
                ormDatabaseHelper.releaseHelper();
                sOrmDatabaseHelperMap.remove(dbPath);
            }
        }
    }

    /**
     * 释放系统资源相关的数据库帮助类对象,，释放所有的资源<br>
     * 系统退出时执行该方法
     */
    public static void releaseResourceAll() {
        synchronized (OrmHandler.class) {
            // Releases only the path-keyed helpers; the default helper is left open and needs
            // releaseResource.
            if (sOrmDatabaseHelperMap != null) {
                Set<String> keys = sOrmDatabaseHelperMap.keySet();
                if (keys != null && sOrmDatabaseHelperMap.size() > 0) {
                    // iterate over a copy, entries are removed inside the loop
                    for (String key : new ArrayList<String>(keys)) {
                        OrmDatabaseHelper ormDatabaseHelper = sOrmDatabaseHelperMap.remove(key);
                        if (ormDatabaseHelper != null) {
                            ormDatabaseHelper.releaseHelper();
                        }
                    }
                }
            }
        }
    }

    /**
     * 释放系统资源相关的数据库帮助类对象<br>
     * 系统退出时执行该方法
     */
    public static void releaseResource() {
        synchronized (OrmHandler.class) {
            if (sDefaultOrmDatabaseHelper != null) {
                sDefaultOrmDatabaseHelper.releaseHelper();
            }
            // Cleared even when already null, so a later initialize builds a fresh default helper.
            sDefaultOrmDatabaseHelper = null;
        }
    }
}
