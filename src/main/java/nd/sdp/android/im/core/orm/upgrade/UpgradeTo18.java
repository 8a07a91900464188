/*
 * Adds a TEXT column named header through IMDbUtils.doAlertColumns, which takes column names and
 * types as two lists paired by index.
 */
package nd.sdp.android.im.core.orm.upgrade;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到18
 */

@SuppressWarnings("PMD")
public class UpgradeTo18 {
    public static void upgrade(DbUtils db) {
        ArrayList<String> columns =  new ArrayList<String>();
        ArrayList<String> types =  new ArrayList<String>();
        columns.add("header");
        types.add("TEXT");
        IMDbUtils.doAlertColumns(db, columns, types);
    }
}
