/*
 * Backfills pictures rows: rows with a thumb but no name get the name pictureid.mp4, then rows
 * lacking a thumb reuse url and path.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

public class UpgradeTo14 {
	public static void upgrade(DbUtils db)
	{
		if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")){
			try {
				db.execNonQuery("update pictures set name=pictureid||'.mp4' where ifnull("
						+"thumb,'')!='' and ifnull(name,'')=''");
				// This must run second, because once it fills every thumb the name update above
				// could no longer single out video rows.
				db.execNonQuery("update pictures set thumb="+
						"url, thumbpath=path where ifnull(thumb,'')=''");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}
