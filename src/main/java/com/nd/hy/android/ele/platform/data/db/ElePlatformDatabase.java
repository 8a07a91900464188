/*
 * Declares the DBFlow database by name and schema version. DBFlow compares VERSION with existing
 * installs to decide whether migrations run.
 */
package com.nd.hy.android.ele.platform.data.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * 描述：创建数据库
 */
@Database(name = ElePlatformDatabase.NAME,version = ElePlatformDatabase.VERSION)
public class ElePlatformDatabase {
    public static final int VERSION = 1;
    public static final String NAME = "ElePlatformDatabase";

}
