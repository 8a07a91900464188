/*
 * Drops trigger_message_insert; a DbException from the statement is printed and not passed on to
 * the caller.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 升级数据库到20版本
 */
@SuppressWarnings("PMD")
public class UpgradeTo20 {

	public static void upgrade(DbUtils db) {
		try {
			String deleteTrigger = "drop trigger trigger_message_insert";
			db.execNonQuery(deleteTrigger);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
