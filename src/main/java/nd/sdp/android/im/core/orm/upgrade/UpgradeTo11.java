/*
 * Adds TEXT columns thumb and thumbpath to the pictures table, only when that table exists.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 为大图表加 缩略图的列
 */
public class UpgradeTo11 {
    public static void upgrade(DbUtils db)
    {
        if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")){
            IMDbUtils.alertColumn(db.getDatabase(), "pictures", "thumb", "TEXT");
            IMDbUtils.alertColumn(db.getDatabase(), "pictures", "thumbpath", "TEXT");
        }
    }
}
