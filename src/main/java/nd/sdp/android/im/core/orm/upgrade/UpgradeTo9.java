/*
 * Adds a BIGINT size column to pictures when the table exists, passing "0" where other upgrades
 * pass a default clause.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到9
 */

@SuppressWarnings("PMD")
public class UpgradeTo9 {

    public static void upgrade(DbUtils db) {
        if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            IMDbUtils.alertColumn(db.getDatabase(), "pictures", "size", "BIGINT", "0");
        }
    }
}
