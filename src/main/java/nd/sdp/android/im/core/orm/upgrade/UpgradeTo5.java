/*
 * Adds BIGINT upTime and time columns with default -1 to conversation when it exists, then adds
 * INT isAck and isForwardMsg columns through doAlertColumns.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库版本到5
 */
@SuppressWarnings("PMD")
public class UpgradeTo5 {

    public static void upgrade(DbUtils db) {
        SQLiteDatabase database = db.getDatabase();
        if (IMDbUtils.isTableExist(database, "conversation")) {
            String defaultValue = " default -1";
            IMDbUtils.alertColumn(database, "conversation", "upTime", "BIGINT", defaultValue);
            IMDbUtils.alertColumn(database, "conversation", "time", "BIGINT", defaultValue);
        }
        // Columns and types are paired by index, so both lists must keep the same length and
        // order: isAck gets INT and isForwardMsg gets INT.
        ArrayList<String> columns =  new ArrayList<String>();
        ArrayList<String> types =  new ArrayList<String>();
        columns.add("isAck");
        columns.add("isForwardMsg");
        types.add("INT");
        types.add("INT");
        IMDbUtils.doAlertColumns(db, columns, types);
    }
}
