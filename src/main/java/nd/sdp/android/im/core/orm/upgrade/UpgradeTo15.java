/*
 * Clears path on pictures rows whose thumb equals url and whose path ends in img.jpg; errors are
 * only printed.
 */
package nd.sdp.android.im.core.orm.upgrade;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

public class UpgradeTo15 {

     public static void upgrade(DbUtils db) {
        if (IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            try {
                db.execNonQuery("update pictures set path='' where thumb=url and path like '%img.jpg'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
