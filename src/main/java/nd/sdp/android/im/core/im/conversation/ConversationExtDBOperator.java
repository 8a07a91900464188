/*
 * Static access to the conversationExt table that holds ConversationExt rows. Each method gets the
 * default IM database handle itself. A missing handle or a DbException gives false, an empty list,
 * or null in the case of getExtraInfo. Single-row writes and deletes need the row's unique id,
 * which ConversationExt builds from the conversation id and the key. resetExtraInfoConversationId
 * rewrites that id when rows move to another conversation id.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.table.Table;

/**
 * 会话扩展信息 DB 操作
 *
 */
public class ConversationExtDBOperator {

    @NonNull
    public static List<ConversationExt> getAllConversationExtInfo() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // result starts as an empty list, so the method keeps its NonNull promise when the handle
        // is missing, the query fails or findAll returns null.
        List<ConversationExt> result = new ArrayList<>();
        if (dbUtils != null) {
            try {
                List<ConversationExt>  data = dbUtils.findAll(ConversationExt.class, ConversationExt.TABLE_NAME);
                if (data != null) {
                    result = data;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean saveOrUpdate(ConversationExt info) {
        boolean result = false;
        if (info != null) {
            // Rows without a unique id are refused, because that id is the table's primary key.
            if (info.getUniqueId() == null) {
                return false;
            }
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    dbUtils.saveOrUpdate(info, ConversationExt.TABLE_NAME);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean delete(ConversationExt info) {
        boolean result = false;
        if (info != null) {
            if (info.getUniqueId() == null) {
                return false;
            }
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    // The delete is made by entity, whose unique id was checked above.
                    dbUtils.delete(info, ConversationExt.TABLE_NAME);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean deleteList(List<ConversationExt> infoList) {
        boolean result = false;
        // A null or empty list returns false without opening the database.
        if (infoList != null && !infoList.isEmpty()) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    dbUtils.deleteAll(infoList, ConversationExt.TABLE_NAME);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static List<ConversationExt> getExtraInfo(String conversationId) {
        List<ConversationExt> list = null;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // Unlike the other reads, this one returns null rather than an empty list when the handle
        // is missing, the id is empty or the query fails.
        if (dbUtils != null && !TextUtils.isEmpty(conversationId)) {
            try {
                Selector selector = Selector.from(ConversationExt.class)
                        .where(ConversationExt.COLUMN_CONVERSATION_ID, "=", conversationId);
                list = dbUtils.findAll(selector, ConversationExt.TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static boolean dropTable() {
        boolean result = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // After Table.remove, if the table still exists, all its rows are deleted. A run
                // with no exception therefore leaves either no table or an empty one.
                Table.remove(dbUtils, ConversationExt.class, ConversationExt.TABLE_NAME);
                if (dbUtils.tableIsExist(ConversationExt.class, ConversationExt.TABLE_NAME)) {
                    dbUtils.delete(ConversationExt.class, null, ConversationExt.TABLE_NAME);
                }
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 批量更新会话扩展信息，主要用于重置所有扩展信息的会话localId
     *
     * @param oriConversationId   原始local_id
     * @param targetConversationId 目标local_id
     */
    public static void resetExtraInfoConversationId(String oriConversationId,
                                                    String targetConversationId) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Both columns are rewritten in one statement: conversation_id becomes the target,
                // and id is rebuilt as target + "_" + key, the same format setConversationIdAndKey
                // uses. For example, moving from "a" to "b" turns rows "a_draft" and "a_at" into
                // "b_draft" and "b_at".
                String sql = "update " + ConversationExt.TABLE_NAME + " set "
                        + ConversationExt.COLUMN_CONVERSATION_ID + " = '" + escapeSqlValue(targetConversationId) + "',"
                        + ConversationExt.COLUMN_ID + " = '" + escapeSqlValue(targetConversationId) + "_' || " + ConversationExt.COLUMN_KEY
                        + " where " + ConversationExt.COLUMN_CONVERSATION_ID + " = '" + escapeSqlValue(oriConversationId) + "'";
                dbUtils.execNonQuery(sql);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSqlValue(String value) {
        // Doubling each single quote keeps the value inside its quoted literal, so it's becomes
        // it''s. A null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }
}
