package com.nd.hy.android.cs.wrap.db.migration;

/**
 * 数据库迁移助手
 */
public class MigrationUtil {
}
