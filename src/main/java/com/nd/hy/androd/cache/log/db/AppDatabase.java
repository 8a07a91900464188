/*
 * Holds the name and version number of the log database.
 */
package com.nd.hy.androd.cache.log.db;

public class AppDatabase {

    public static final String NAME = "CacheLog";// 我们将使用的数据库的名称

    public static final int VERSION = 1;// 数据库版本
}
