/*
 * Adds a qosflag column to messages when missing and sets the flag to 2 on burn-after-reading
 * messages.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库到22版本，此步骤分为:<br/>
 * 1、添加qosflag字段
 * 2、修改阅后即焚消息的QosFlag字段
 */
@SuppressWarnings({"PMD","unused"})
public class UpgradeTo22 {

    /**
     * UpgradeToNew入口
     * @param dbUtils 数据库
     * @param defaultValue qosflag字段的默认值
     * @return 是否成功
     */
    public static boolean upgrade(DbUtils dbUtils, String defaultValue) {
        // Stays false unless both arguments are non-null and the messages table exists.
        boolean result = false;
        if(dbUtils != null && defaultValue != null) {
            SQLiteDatabase db = dbUtils.getDatabase();
            if (IMDbUtils.isTableExist(db, "messages")) {
                // 添加新字段qosflag
                if(!IMDbUtils.isExistColumn(db, "messages", "qosflag")) {
                    // defaultValue is pasted into the SQL text, so it must be a valid SQL literal
                    // such as 0; SQLite gives rows already present this default, and the existence
                    // check lets the step run twice.
                    String sql = "alter table messages add qosflag INT default " + defaultValue;
                    db.execSQL(sql);
                }
                // 修改阅后即焚Qos标志位
                String sql = "update messages set qosflag = 2 where contenttype like '%burn%'";
                db.execSQL(sql);
                result = true;
            }
        }
        return result;
    }
}
