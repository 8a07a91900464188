/*
 * Sets the name and schema version of the hy_download database that DownloadTaskDao opens through
 * FlowManager. At version 2, Migration2 adds the md5 TEXT column to the DownloadResource table
 * before the migration runs.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class DownloadDatabase {
    public static final String NAME = "hy_download";
    public static final int VERSION = 2;

    public static class Migration2 extends AlterTableMigration<DownloadResource> {
        public Migration2(Class<DownloadResource> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "md5");
        }
    }
}
