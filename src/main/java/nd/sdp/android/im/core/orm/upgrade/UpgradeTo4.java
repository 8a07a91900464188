/*
 * Adds an INT unReadCount column with default -1 to conversation when that table exists; SQLite
 * gives rows already present the -1 default.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到4
 */

@SuppressWarnings("PMD")
public class UpgradeTo4 {

    public static void upgrade(DbUtils db) {
        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            String defaultValue = " default -1";
            IMDbUtils.alertColumn(database, "conversation", "unReadCount", "INT", defaultValue);
        }
    }
}
