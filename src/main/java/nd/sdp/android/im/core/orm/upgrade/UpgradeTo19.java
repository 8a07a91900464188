/*
 * Rebuilds the conversation table so that a new local_conversationId column, filled from
 * entityGroupType, '_' and contactId, becomes its primary key. Inside one transaction it adds the
 * column, fills it, renames the table to temp, creates the new schema, copies the eight kept
 * columns across and drops temp. Columns of the old table outside those eight are not carried into
 * the new table. upgrade returns true only when the table existed and every step after adding the
 * column succeeded.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库到19版本
 */
@SuppressWarnings("PMD")
public class UpgradeTo19 {

    public static boolean upgrade(DbUtils dbUtils) {
        boolean reply = false;
        //判断database对象是否为空,和conversation表是否存在.
        if (dbUtils != null && IMDbUtils.isTableExist(dbUtils.getDatabase(), "conversation")) {
            //获取database对象
            SQLiteDatabase db = dbUtils.getDatabase();
            // The later steps share this transaction; it commits only if setTransactionSuccessful
            // is reached, otherwise endTransaction in finally rolls back the rename, create and
            // copy, and reply stays false.
            db.beginTransaction();
            //添加字段.
            IMDbUtils.alertColumn(db, "conversation", "local_conversationId", "TEXT");
            try {
                //填充默认值.
                setDefaultValue(db);
                //将conversation表重命名为临时表temp.
                String tempTableName = "temp";
                // The table is renamed and recreated because SQLite's ALTER TABLE cannot add a
                // primary key to an existing table.
                String rename = "alter table conversation rename to " + tempTableName;
                db.execSQL(rename);
                //创建新表,将conversation表结构改变.
                String createTableNew = "CREATE TABLE IF NOT EXISTS conversation ( \"local_conversationId\"  TEXT PRIMARY KEY,"
                        + "\"time\"  INTEGER,\"contactId\"  TEXT NOT NULL,\"entityGroupId\"  TEXT,\"conversationId\"  TEXT,"
                        + "\"entityGroupType\"  INTEGER,\"unReadCount\"  INTEGER,\"lastMsgId\"  TEXT )";
                db.execSQL(createTableNew);
                //将数据从旧表拷入新表.
                copyFromOld(db, tempTableName);
                //删除临时表.
                String dropTempTable = "drop table " + tempTableName;
                db.execSQL(dropTempTable);
                //设置事务成功.
                db.setTransactionSuccessful();
                reply = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //结束事务.
                db.endTransaction();
            }
        }
        return reply;
    }

    /**
     * 添加默认值,将表的主键字段填充.
     *
     * @param db 数据库数据对象
     */
    private static void setDefaultValue(@NonNull SQLiteDatabase db) {
        // E.g. entityGroupType 1 and contactId "abc" give local_conversationId "1_abc"; this must
        // run before the copy so every row carries a key value.
        String setValueString = "update ".concat("conversation").concat(" set ")
                .concat("local_conversationId").concat(" = ")
                .concat("entityGroupType")
                .concat(" || '_' || ").concat("contactId");
        db.execSQL(setValueString);
    }

    /**
     * 将数据从旧表导入新表.
     *
     * @param db db
     * @param tempTableName 旧表名字
     */
    private static void copyFromOld(@NonNull SQLiteDatabase db, String tempTableName) {
        // With replace into, rows from temp that share a local_conversationId overwrite one
        // another and only one survives; a row with a null contactId breaks the NOT NULL rule and
        // fails the copy, rolling back the transaction.
        String updateString = "replace into ".concat("conversation").concat(" ( ")
                .concat("local_conversationId").concat(",").concat("contactId")
                .concat(",").concat("time").concat(",").concat("entityGroupId")
                .concat(",").concat("entityGroupType").concat(",").concat("conversationId")
                .concat(",").concat("unReadCount").concat(",").concat("lastMsgId").concat(" ) ")
                .concat(" select ").concat("local_conversationId").concat(",").concat("contactId")
                .concat(",").concat("time").concat(",").concat("entityGroupId")
                .concat(",").concat("entityGroupType").concat(",").concat("conversationId")
                .concat(",").concat("unReadCount").concat(",").concat("lastMsgId").concat(" from ").concat(tempTableName);
        db.execSQL(updateString);
    }

    /**
     * 删除原来trigger_message_insert触发器.
     *
     * @param db 数据库操作对象
     */
    private void upgradeTrigger(SQLiteDatabase db) {
        // The if exists clause makes this a no-op when the trigger is absent.
        String deleteTrigger = " drop trigger if exists trigger_message_insert ";
        db.execSQL(deleteTrigger);
    }
}
