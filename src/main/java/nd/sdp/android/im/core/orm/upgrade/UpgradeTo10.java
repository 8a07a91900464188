/*
 * Merges the message store into one shared messages table. Inside one transaction it creates
 * messages, copies the rows of every other table whose name starts with message into it and drops
 * each source after its copy. It then sets each conversation's lastMsgId to its newest message.
 * Progress, success and failure are reported to IMDbUtils.listener when one is set, and a
 * DB_UPGRADE value of 1 is saved to shared preferences before commit.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 升级到新版本保存原始消息数据
 */
public class UpgradeTo10 {

    /**
     * Expects the DbUtils of the open IM database; any exception during the move is printed,
     * logged and reported as FAIL rather than thrown.
     */
    public static void upgrade(DbUtils db) {
        SQLiteDatabase sql = db.getDatabase();
        if (IMDbUtils.isTableExist(sql, "conversation")) {
            // Runs before the transaction and only when conversation exists, since the final
            // REPLACE writes lastmsgid.
            IMDbUtils.alertColumn(sql, "conversation", "lastMsgId", "varChar(60)");
        }

        sql.beginTransaction();
        try {
            // Created before the table scan so the INSERT has a target; the scan then finds
            // messages too and skips it.
            db.createTableIfNotExist(SDPMessageImpl.class, "messages", false);
            moveData(sql);
            IMSharedPreferenceUtils.saveLong("DB_UPGRADE", 1L);
            // endTransaction below commits only if this line was reached; after an exception,
            // every copy and drop is rolled back.
            sql.setTransactionSuccessful();
            Logger.w("dbMerge", "upgrade success:" + (IMDbUtils.listener == null));
            if (IMDbUtils.listener != null) {
                IMDbUtils.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.SUCCESS, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("dbMerge", e.getMessage());
            if (IMDbUtils.listener != null) {
                IMDbUtils.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.FAIL, e.getMessage());
            }
        }
        sql.endTransaction();
    }

    /**
     * 把所有的消息表的数据放到一张表中
     */
    private static void moveData(SQLiteDatabase sql) {
        // LIKE 'message%' matches the old message tables and messages itself, and sorting by name
        // fixes the processing order.
        Cursor cursor = sql.rawQuery("select name from sqlite_master where type='table' and name like 'message%' order by name", null);
        if (cursor != null) {
            try {
            long startTime = System.currentTimeMillis();
            // The total includes messages itself, so with message_a and message_b present,
            // progress reads 1/3 and then 2/3.
            int tableCount = cursor.getCount();
            StringBuilder sb = new StringBuilder("insert into ");
            sb.append("messages").append(" (");
            appendColumns(sb);
            sb.append(" ) select ");
            appendColumns(sb);
            // Only rows with a non-empty conversationId and msgId are copied. Grouping by msgId
            // lets one localMsgId per msgId through, so rows sharing a msgId in a table collapse
            // to one.
            sb.append(" from %s as m where localMsgId in (select localMsgId from %s where ifnull(conversationId,'')!='' and ifnull(msgId,'')!='' group by msgId) ");

            String sql2 = sb.toString();
            String dropSql = "drop table ";
            int index = 0;
            while (cursor.moveToNext()) {
                String messageTableName = cursor.getString(0);
                // Skips the target table so it is never copied into itself or dropped.
                if (messageTableName.contains("message")
                        && !messageTableName.equalsIgnoreCase("messages")) {
                    // Both placeholders take the same name, because the outer select and the
                    // filtering subquery read the same source table.
                    String realSql = String.format(sql2, messageTableName, messageTableName);
                    sql.execSQL(realSql);
                    // The drop follows the copy inside the transaction, so a failure leaves the
                    // source table in place after rollback.
                    sql.execSQL(dropSql + messageTableName);
                    index++;
                    if (IMDbUtils.listener != null) {
                        IMDbUtils.listener.onUpgradeStatusChanged(IIMDbUpgradeListener.UPGRADE_STATUS.PROGRESS,
                                index + "/" + tableCount);
                    }
                }
            }

            // Sets lastMsgId for each conversation that has messages, using the localmsgid of the
            // row with the latest time in each conversationid group.
            // Conversations without messages keep their row unchanged.
            String sql3 = "replace into conversation(contactid,draft,time,uptime,entitygroupid,listener,entitygrouptype," +
                    "conversationid,unreadcount,ordertime,extra_info,lastmsgid)\n" +
                    " select \n" +
                    " conversation.contactid,\n" +
                    " conversation.draft,\n" +
                    " conversation.time,\n" +
                    " conversation.uptime,\n" +
                    " conversation.entitygroupid,\n" +
                    " conversation.listener,\n" +
                    " conversation.entitygrouptype,\n" +
                    " conversation.conversationid,\n" +
                    " conversation.unreadcount,\n" +
                    " conversation.ordertime,\n" +
                    " conversation.extra_info,\n" +
                    " test.localmsgid from conversation join " +
                    " (select conversationid,localmsgid,max(time) from messages group by conversationid) as test" +
                    "  on (test.conversationid = conversation.conversationid);";
            // REPLACE writes whole rows, so every listed column is copied from the current row and
            // only lastmsgid changes.
            sql.execSQL(sql3);
            Logger.d("dbMerge", "move data used:" + (System.currentTimeMillis() - startTime) + ",total tables:" + tableCount);
            } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            }
        }
    }

    /**
     * The same list serves as the INSERT targets and the SELECT sources, so positions line up;
     * each name must exist both in every old message table and in messages.
     */
    private static void appendColumns(StringBuilder sb) {
        sb.append("wseq").append(",")
                .append("msgId").append(",")
                .append("localMsgId").append(",")
                .append("conversationId").append(",")
                .append("time").append(",")
                .append("sender").append(",")
                .append("status").append(",")
                .append("rawMessage").append(",")
                .append("isRead").append(",")
                .append("contentType").append(",")
                .append("ext_values").append(",")
                .append("localPath").append(",")
                .append("searchText").append(",")
                .append("ext1").append(",")
                .append("ext2").append(",")
                .append("contentEncoding").append(",")
                .append("entityGroupType").append(",")
                .append("inBoxMsgId").append(",")
                .append("isAck").append(",")
                .append("replaceId").append(",")
                .append("recall_flag").append(",")
                .append("isResend");
    }
}
