/*
 * Adds a TEXT column replaceId through doAlertColumns, whose name and type lists are paired by
 * index.
 */
package nd.sdp.android.im.core.orm.upgrade;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到6
 */
@SuppressWarnings("PMD")
public class UpgradeTo6 {
    public static void upgrade(DbUtils db) {
        ArrayList<String> columns =  new ArrayList<String>();
        ArrayList<String> types =  new ArrayList<String>();
        columns.add("replaceId");
        types.add("TEXT");
        IMDbUtils.doAlertColumns(db, columns, types);
    }
}
