/*
 * Adds a TEXT md5 column to the pictures table when that table exists; otherwise it does nothing.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 添加md5
 */
public class UpgradeTo13 {

    public static void upgrade(DbUtils db) {
        if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            IMDbUtils.alertColumn(db.getDatabase(), "pictures", "md5", "TEXT");
        }
    }
}
