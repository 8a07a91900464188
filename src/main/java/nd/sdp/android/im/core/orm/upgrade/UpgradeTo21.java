/*
 * Deletes every messages row whose contentType equals exactly 'remote/xml'; a DbException is
 * printed and not passed on to the caller.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 升级数据库到21版本
 */
@SuppressWarnings("PMD")
public class UpgradeTo21 {

	public static void upgrade(DbUtils db) {
		try {
			String cleanHistory = "delete from messages where contentType = 'remote/xml'";
			db.execNonQuery(cleanHistory);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
