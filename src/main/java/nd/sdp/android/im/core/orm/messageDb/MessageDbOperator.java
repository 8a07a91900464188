/*
 * Static helpers that read and write chat messages in the IM database. Each one gets a DbUtils
 * from IMDbUtils.createDefaultIM and, when none is available or a DbException occurs, returns
 * false, 0, null or an empty list. Table choice mostly goes through getTableName, which switches
 * between one table per conversation and the shared messages table depending on
 * IMDbUtils.isDbMerged. getMessageByMsgSeq, resetMessageConversationId and
 * getLastMessageForConversations address the shared table directly. Single-row lookups and
 * getEarlierMessages pass rows through unpackMessage before returning them, and most failures are
 * printed and reported through onError.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageDbOperator {

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private MessageDbOperator() {
    }

    /**
     * Returns false for a null message, an empty conversation id, a missing database or a
     * DbException. A message whose isSaveDb is false is not written but still returns true.
     */
    public static boolean saveOrUpdate(SDPMessageImpl sdpMsg) {
        boolean ret = true;
        if (sdpMsg == null || TextUtils.isEmpty(sdpMsg.getConversationId())) {
            return false;
        }
        if (sdpMsg.isSaveDb()) {

            DbUtils ddsDbUtils = IMDbUtils.createDefaultIM();
            if (ddsDbUtils == null) {
                return false;
            }
            try {
                String tableName = getTableName(sdpMsg.getConversationId());
                ddsDbUtils.saveOrUpdate(sdpMsg, tableName);
            } catch (DbException e) {
                onError(e);
                Logger.e("chatLog", "saveOrUpdate error:" + sdpMsg.getDebugString() + "," + e.getMessage());
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Writes through saveOrUpdateWithNoTransaction on the DbUtils the caller passes in. A
     * DbException is not caught here, so it reaches the caller instead of onError.
     */
    public static boolean saveMessageOnReceived(SDPMessageImpl message, DbUtils dbUtils) throws DbException {
        if (message == null || dbUtils == null) {
            return false;
        }

        // Messages that are not meant to be stored, or that have no conversation, are skipped but
        // reported as handled (true).
        if (!message.isSaveDb() || TextUtils.isEmpty(message.getConversationId())) {
            return true;
        }

        boolean isNeedReplaceTime = true;

        String replaceId = message.getReplaceId();
        // With no replaceId, or no stored row in this conversation with the same replaceId, the
        // message is saved as a new row as it is.
        SDPMessageImpl replaceMsg = getReplaceMessage(message.getConversationId(), replaceId, dbUtils);
        if (replaceMsg == null) {
            dbUtils.saveOrUpdateWithNoTransaction(message, getTableName(message.getConversationId()));
            return true;
        }

        // isNeedReplaceTime defaults to true, and only a BoxMessageImpl can turn it off.
        if (message instanceof BoxMessageImpl) {
            isNeedReplaceTime = ((BoxMessageImpl) message).isIsNeedReplaceTime();
        }

        // The incoming message takes over the stored row's local message id. When the time is not
        // to be replaced, it also keeps the old row's time and read flag instead of its own.
        message.setLocalMessageId(replaceMsg.getLocalMsgID());
        if(!isNeedReplaceTime) {
            message.setTime(replaceMsg.getTime());
            message.setRead(replaceMsg.isRead());
        }


        dbUtils.saveOrUpdateWithNoTransaction(message, getTableName(message.getConversationId()));
        return true;
    }

    /**
     * Runs the caller's query and returns true when it yields at least one row. Each row's columns
     * 0, 1 and 2 are logged as msgId, replaceId and time, so the query must select them in that
     * order. A missing database also returns true, while empty sql, a null cursor or a DbException
     * return false.
     */
    public static boolean isAbandon(String sql) {
        boolean ret = false;
        if (!TextUtils.isEmpty(sql)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils == null) {
                Log.w("abandon message", "dbUtils null");
                ret = true;
            } else {
                try {
                    Cursor cursor = dbUtils.execQuery(sql);
                    if (cursor != null) {
                        StringBuilder builder = new StringBuilder();
                        while (cursor.moveToNext()) {
                            builder.append("[")
                                    .append("msgId:")
                                    .append(cursor.getLong(0))
                                    .append(",")
                                    .append("replaceId:")
                                    .append(cursor.getString(1))
                                    .append(",")
                                    .append("time:")
                                    .append(cursor.getLong(2))
                                    .append("]");
                        }
                        cursor.close();
                        if (builder.length() > 0) {
                            Log.w("abandon message", builder.toString());
                            ret = true;
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    Log.w("abandon message", e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Loads every unread row of the conversation and flips each one to read in memory. It then
     * passes the last row of the list to markReadConvMessage and finally writes only the isRead
     * column back through updateAll.
     */
    public static boolean setAllMessageRead(String conversationId) {
        boolean ret = false;
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    String old_value = "0";
                    String tableName = MessageDbOperator.getTableName(conversationId);
                    List<SDPMessageImpl> msgs = dbUtils.findAll(
                            Selector.from(SDPMessageImpl.class, tableName)
                                    .where("isRead", "=", old_value)
                                    .and("conversationId", "=", conversationId), tableName);
                    if (msgs != null && !msgs.isEmpty()) {
                        // The selector sets no ordering, so lastMsg is whichever row the database
                        // returned last.
                        SDPMessageImpl lastMsg = msgs.get(msgs.size() - 1);
                        for (SDPMessageImpl msg : msgs) {
                            msg.setRead(true);
                        }
                        _IMManager.instance.getCoreOperator().markReadConvMessage(lastMsg);
                        dbUtils.updateAll(getTableName(conversationId), msgs, "isRead");
                    }

                    // ret is true even when the conversation had no unread rows.
                    ret = true;
                } catch (DbException e) {
                    onError(e);
                }
            }
        }
        return ret;
    }

    /**
     * Uses the default database when dbUtils is null. Returns false only for a null conversation
     * id, a missing database or a DbException, which is printed but not reported through onError.
     */
    public static boolean syncMessageRead(String conversationId, long msgId, DbUtils dbUtils) {

        boolean ret = false;
        if (conversationId == null) {
            return ret;
        }

        if (dbUtils == null) {
            dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils == null) {
                return ret;
            }
        }

        try {
            String tableName = getTableName(conversationId);

            // marks every unread message up to and including msgId as read
            StringBuilder builder = new StringBuilder();
            builder.append("update ").append(tableName).append(" set ").append("isRead").append(" = 1");
            // The bound is written as < msgId + 1, so for msgId 42 the clause reads msgId < 43.
            // sqlEscapeString wraps the conversation id in single quotes and doubles any quote
            // inside it, so the id stays a literal.
            builder.append(" where ").append("isRead").append(" = 0").append(" and ").
                    append("msgId").
                    append(" < ").
                    append(msgId + 1).
                    append(" and ")
                    .append("conversationId").
                    append(" = ").
                    append(DatabaseUtils.sqlEscapeString(conversationId));

            dbUtils.execNonQuery(builder.toString());
            ret = true;

        } catch (DbException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Deletes by the message object itself in the table chosen from its conversation id. Returns
     * true once delete returns without a DbException.
     */
    public static boolean deleteMessage(SDPMessageImpl msg) {
        boolean ret = false;
        if (msg == null) {
            return ret;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                String tableName = getTableName(msg.getConversationId());
                dbUtils.delete(msg, tableName);
                ret = true;
            } catch (DbException e) {
                onError(e);
            }
        }
        return ret;
    }

    /**
     * Removes every row whose conversationId matches. In the shared merged table, rows of other
     * conversations are left alone.
     */
    public static boolean deleteAllMessage(String conversationId) {
        boolean ret = false;
        if (TextUtils.isEmpty(conversationId)) {
            return ret;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                String tableName = getTableName(conversationId);
                dbUtils.delete(SDPMessageImpl.class, WhereBuilder.b("conversationId", "=", conversationId), tableName);
                ret = true;
            } catch (DbException e) {
                onError(e);
            }
        }
        return ret;
    }

    /**
     * Pages back through a conversation's history. It returns up to loadCount messages older than
     * baseMessage, using the time bound Long.MAX_VALUE when baseMessage is null, sorted on time
     * and skipping rows with an empty rawMessage. A loadCount below 1, a missing database, a null
     * result or a DbException gives an empty list.
     */
    public static List<ISDPMessage> getEarlierMessages(String conversationId, SDPMessageImpl baseMessage, int loadCount) {
        if (loadCount < 1) {
            return new ArrayList<ISDPMessage>();
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return new ArrayList<ISDPMessage>();
        }

        try {

            long baseTime;
            if (baseMessage == null) {
                baseTime = Long.MAX_VALUE;
            } else {
                baseTime = baseMessage.getTime();
            }
            String tableName = getTableName(conversationId);
            // The strict < leaves out rows with exactly the base time; with a base time of 1000,
            // only rows with time 999 or less are returned.
            Selector selector = Selector.from(SDPMessageImpl.class, tableName).where("time", "<", baseTime).and("rawMessage", "<>", "").and("conversationId", "=", conversationId)
                    .orderBy("time", true).limit(loadCount);
            List<SDPMessageImpl> list = dbUtils.findAll(selector, tableName);
            if (list == null) {
                return new ArrayList<ISDPMessage>();
            }
            List<ISDPMessage> ret = new ArrayList<ISDPMessage>();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                SDPMessageImpl msg = list.get(i);
                // Rows for which getConcreteMessage returns null are dropped, so the list can be
                // shorter than loadCount even when more rows exist.
                msg = getConcreteMessage(msg);
                if (msg != null) {
                    ret.add(msg);
                }
            }
            return ret;
        } catch (DbException e) {
            onError(e);
            return new ArrayList<ISDPMessage>();
        }
    }

    /**
     * Null-safe wrapper around unpackMessage. Callers treat a null result as no message.
     */
    private static SDPMessageImpl getConcreteMessage(SDPMessageImpl msg) {
        if (msg == null) {
            return null;
        }
        return msg.unpackMessage();
    }

    /**
     * Asks getEarlierMessages for one row with no base message, so the time bound is
     * Long.MAX_VALUE. The result is the first row in that method's ordering, or null when nothing
     * is returned.
     */
    public static ISDPMessage getLatestMessage(String conversationId) {
        List<ISDPMessage> list = getEarlierMessages(conversationId, null, 1);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Counts rows where isRead is 0 and rawMessage is not empty, the same rawMessage filter
     * getEarlierMessages applies. The long count is cast to int, and an empty id, a missing
     * database or a DbException leaves 0.
     */
    public static int getUnreadMessageCount(String conversationId) {
        int ret = 0;
        if (TextUtils.isEmpty(conversationId)) {
            return ret;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return ret;
        }

        try {
            String tableName = getTableName(conversationId);
            ret = (int) dbUtils.count(Selector.from(SDPMessageImpl.class, tableName)
                    .where("isRead", "=", 0)
                    .and("rawMessage", "<>", "")
                    .and("conversationId", "=", conversationId), tableName);
        } catch (DbException e) {
            onError(e);
        }

        return ret;
    }

    /**
     * conversationId is optional: when it is empty, the lookup matches localMsgId across the whole
     * table chosen by getTableName. An empty localMsgID returns null without a query.
     */
    public static SDPMessageImpl getMessageByLocalMsgId(String conversationId, String localMsgID) {
        if (TextUtils.isEmpty(localMsgID)) {
            return null;
        }

        String tableName = getTableName(conversationId);
        Selector selector = Selector.from(SDPMessageImpl.class, tableName).where("localMsgId", "=", localMsgID);
        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }

        return getConcreteMessage(getMessageBySelector(selector, tableName));

    }

    /**
     * Matches time exactly. If several rows share that time, findFirst decides which one is
     * returned.
     */
    public static SDPMessageImpl getMessageByTime(String conversationId, long time) {

        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        String tableName = getTableName(conversationId);
        Selector selector = Selector.from(SDPMessageImpl.class, tableName).where("time", "=", time)
                .and("conversationId", "=", conversationId);

        return getConcreteMessage(getMessageBySelector(selector, tableName));
    }

    /**
     * An empty conversation id or a msgId below 1 returns null without a query.
     */
    public static SDPMessageImpl getMessageByMsgId(String conversationId, long msgId) {
        if (TextUtils.isEmpty(conversationId) || msgId < 1) {
            return null;
        }

        String tableName = getTableName(conversationId);
        Selector selector = Selector.from(SDPMessageImpl.class, tableName).where("msgId", "=", msgId)
                .and("conversationId", "=", conversationId);

        return getConcreteMessage(getMessageBySelector(selector, tableName));


    }

    // one table per conversation until the database has been merged into a single table
    private static String getTableName(String conversationId) {
        // For example, conversation id "abc" maps to table messageabc before the merge and to
        // messages after it. Because all conversations then share one table, every query here also
        // filters on conversationId.
        if (!IMDbUtils.isDbMerged()) {
            return "message" + conversationId;
        }
        return "messages";
    }

    /**
     * Counts every row of the conversation whatever its rawMessage or read state, unlike
     * getUnreadMessageCount. Any count above 0 gives true.
     */
    public static boolean hasMessage(String conversationId) {
        boolean ret = false;
        if (TextUtils.isEmpty(conversationId)) {
            return ret;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return ret;
        }
        try {
            String tableName = getTableName(conversationId);
            int cnt = (int) dbUtils.count(Selector.from(SDPMessageImpl.class, tableName).where("conversationId", "=", conversationId), tableName);
            if (cnt > 0) {
                ret = true;
            }
        } catch (DbException e) {
            onError(e);
        }

        return ret;
    }

    /**
     * A null dbUtils or an empty replaceId means there is nothing to replace. A DbException from
     * findFirst propagates to saveMessageOnReceived and then to its caller.
     */
    private static SDPMessageImpl getReplaceMessage(String conversationId, String replaceId, DbUtils dbUtils) throws DbException {
        if (dbUtils == null) {
            return null;
        }
        if (TextUtils.isEmpty(replaceId)) {
            return null;
        }

        String tableName = getTableName(conversationId);
        SDPMessageImpl msg = dbUtils.findFirst(Selector.from(SDPMessageImpl.class, tableName).where("replaceId", "=", replaceId).and("conversationId", "=", conversationId), tableName);
        if (msg != null) {
            msg = msg.unpackMessage();
        }
        return msg;
    }

    /**
     * Moves all rows from one conversation id to another with a single UPDATE on the shared
     * messages table, whatever isDbMerged returns. Both ids go through sqlEscapeString.
     */
    public static boolean resetMessageConversationId(String oriConversationId, String targetConversationId) {
        boolean ret = false;
        if (TextUtils.isEmpty(oriConversationId) || TextUtils.isEmpty(targetConversationId)) {
            return ret;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                String updateSql = "update " + "messages" +
                        " set " + "conversationId" + " = " + DatabaseUtils.sqlEscapeString(targetConversationId) + " where " +
                        "conversationId" + " = " + DatabaseUtils.sqlEscapeString(oriConversationId);
                dbUtils.execNonQuery(updateSql);
                ret = true;
            } catch (DbException e) {
                onError(e);
            }
        }
        return ret;
    }

    @NonNull
    public static List<ISDPMessage> getLastMessageForConversations(int number) {
        List<ISDPMessage> result = new ArrayList<>();

        if(!IMDbUtils.isDbMerged() || number < 1) {
            return result;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if(dbUtils == null) {
            return result;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The subquery takes lastmsgid from the number most recent conversations with time > 0,
        // newest first. The outer query then loads the message rows whose localmsgid matches one
        // of those ids.
        stringBuilder.append("select * from ")
                .append("messages")
                .append(" where ")
                .append("localmsgid")
                .append(" in (select ")
                .append("lastmsgid")
                .append(" from ")
                .append("conversation")
                .append(" where ")
                .append("time")
                .append(" > 0 ")
                .append(" order by ")
                .append("time")
                .append(" desc")
                .append(" limit ")
                .append(number)
                .append(" );");

        Cursor cursor;
        try {
            cursor = dbUtils.execQuery(stringBuilder.toString());
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    // Rows are built with parseFromCursor instead of unpackMessage, and rows
                    // without a conversation id are skipped. The outer select has no ORDER BY, so
                    // the list order need not follow conversation recency.
                    SDPMessageImpl msg = SDPMessageImpl.parseFromCursor(cursor);
                    if(msg != null && msg.getConversationId() != null) {
                        result.add(msg);
                    }
                }
                cursor.close();
            }


        } catch (DbException e) {
            onError(e);
        }

        return result;

    }

    /**
     * Prints the stack trace and forwards the exception to CustomerLogReportUtils.reportException.
     * A null exception is ignored.
     */
    private static void onError(Exception e) {
        if (e != null) {
            e.printStackTrace();

            CustomerLogReportUtils.reportException(e);
        }
    }

    /**
     * Queries the shared messages table directly instead of calling getTableName. A msgSeq below 1
     * returns null, and an empty conversationId widens the search to all conversations.
     */
    public static SDPMessageImpl getMessageByMsgSeq(String conversationId, long msgSeq) {
        if (msgSeq < 1) {
            return null;
        }

        Selector selector = Selector.from(SDPMessageImpl.class, "messages").
                where("msgSeq", "=", msgSeq);
        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }

        SDPMessageImpl result = getMessageBySelector(selector);
        return getConcreteMessage(result);
    }

    /**
     * Defaults to the shared messages table.
     */
    private static SDPMessageImpl getMessageBySelector(Selector selector) {
        return getMessageBySelector(selector, "messages");
    }

    /**
     * Returns the first match, or null for a null selector, a missing database or a DbException.
     * The exception is only printed, not reported through onError.
     */
    private static SDPMessageImpl getMessageBySelector(Selector selector, String tableName) {
        if (selector == null) {
            return null;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                return dbUtils.findFirst(selector, tableName);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


}
