/*
 * Adds draft (TEXT) and orderTime (BIGINT) to conversation and fills orderTime from time, then
 * adds an INT recall_flag column through doAlertColumns.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到7
 */
@SuppressWarnings("PMD")
public class UpgradeTo7 {

    public static void upgrade(DbUtils db) {
        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            IMDbUtils.alertColumn(database, "conversation",
                    "draft", "TEXT");
            IMDbUtils.alertColumn(database, "conversation",
                    "orderTime", "BIGINT");
            // The copy writes into orderTime, so it must come after that column is added above.
            IMDbUtils.copyColumnValue(database, "conversation",
                    "time", "orderTime");
        }
        ArrayList<String> columns =  new ArrayList<String>();
        ArrayList<String> types =  new ArrayList<String>();
        columns.add("recall_flag");
        types.add("INT");
        IMDbUtils.doAlertColumns(db, columns, types);

    }
}
