/*
 * Adds an INT hasorigin column to pictures and sets it to '1' for names ending in .jpg, matched
 * case-insensitively for ASCII; any exception is printed.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到17
 */

@SuppressWarnings("PMD")
public class UpgradeTo17 {

	public static void upgrade(DbUtils db) {
		if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
			try {
				IMDbUtils.alertColumn(db.getDatabase(), "pictures", "hasorigin", "INT");
				db.execNonQuery("update pictures set hasorigin='1' where name like '%.jpg'");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
