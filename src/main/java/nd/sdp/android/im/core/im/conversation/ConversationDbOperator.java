/*
 * Static helpers that read and write rows of the "conversation" table in the default IM database
 * and wrap those rows as ConversationImpl objects. Each method opens its own handle through
 * IMDbUtils.createDefaultIM(). When that handle is null, the method does no work and returns an
 * empty list, false, null or 0. A DbException is printed and produces the same fallback value,
 * except in saveOrUpdateWithoutTransaction, which passes it to the caller. getAllConversation,
 * getAllP2PConversations and the unread total skip rows whose time is 0, so those rows stay stored
 * but are left out of their results.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 会话数据库操作助手
 *
 */
public class ConversationDbOperator {

    /**
     * Private constructor, because the class offers only static methods.
     */
    private ConversationDbOperator() {
    }

    /**
     * 获取全部会话
     *
     * @param messageEntity 消息的类型
     * @param count         查询的会话个数
     * @return List
     */
    public static List<ConversationImpl> getAllConversation(MessageEntity messageEntity, int count) {
        List<ConversationImpl> conversationList = new ArrayList<ConversationImpl>();
        // A count below 1 returns the empty list at once, without opening the database, so limit
        // never receives zero or a negative value.
        if (count < 1) {
            return conversationList;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Every query first excludes rows whose time is 0, and the entity checks below
                // narrow it further. Any other MessageEntity value adds no type filter, so
                // conversations of all types come back.
                Selector selector = Selector.from(ConversationBean.class).where("time", "<>", 0);
                if (messageEntity == MessageEntity.GROUP) {
                    selector = selector.and("entityGroupType", "=", EntityGroupType.GROUP.getValue());
                } else if (messageEntity == MessageEntity.APP_AGENT) {
                    // 应用代理的联系人ID位于固定区间内
                    selector = selector.and("entityGroupType", "=", EntityGroupType.P2P.getValue())
                            .and("contactId", ">=", 281474976710656L)
                            .and("contactId", "<=", 4222124650659840L);
                }
                // Rows are sorted on time, with true passed as the direction flag, and at most
                // count rows are read. For example, count 20 on a table with 50 matching rows
                // yields 20 objects.
                selector = selector.orderBy("time", true).limit(count);
                List<ConversationBean> list = dbUtils.findAll(selector, "conversation");
                // If findAll returns null, the method returns the empty list created at the start,
                // so callers never receive null.
                if (list != null) {
                    List<ConversationImpl> searchList = new ArrayList<ConversationImpl>();
                    for (ConversationBean conversationBean : list) {
                        searchList.add(ConversationImpl.createInstance(conversationBean));
                    }
                    conversationList.addAll(searchList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return conversationList;
    }

    /**
     * 删除会话
     *
     * @param conversationId 会话ID
     * @return 是否成功
     */
    public static boolean deleteConversation(String conversationId) {
        boolean result = false;
        // A null or empty id skips the database and returns false.
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    // The id is matched against both the conversationId and local_conversationId
                    // columns, so one call removes the row whichever form of id the caller holds.
                    WhereBuilder where = WhereBuilder.b("conversationId", "=", conversationId)
                            .or("local_conversationId", "=", conversationId);
                    dbUtils.delete(ConversationBean.class, where, "conversation");
                    // true only means the delete threw no DbException. Deleting an id that matches
                    // no row also returns true.
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 通过接收者ID获取会话对象
     *
     * @param contactId 接收者ID
     * @return IConversation 会话对象
     */
    public static IConversation getConversationByUri(String contactId, int entityGroupType) {
        IConversation conversation = null;
        if (contactId != null) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    // Both the contact id and the entity group type must match. The same contact
                    // id stored with a different entityGroupType is not found.
                    WhereBuilder where = WhereBuilder.b("contactId", "=", contactId)
                            .and("entityGroupType", "=", entityGroupType);
                    Selector selector = Selector.from(ConversationBean.class,
                            "conversation").where(where);
                    ConversationBean bean = dbUtils.findFirst(selector,
                            "conversation");
                    if (bean != null) {
                        // ConversationImpl.initExtraInfo is called before the object is returned,
                        // the same step getConversation takes.
                        conversation = ConversationImpl.createInstance(bean);
                        ((ConversationImpl) conversation).initExtraInfo();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        return conversation;
    }

    /**
     * 通过会话Id获取会话对象
     *
     * @param conversationId 会话Id
     * @return IConversation 会话对象
     */
    public static IConversation getConversation(String conversationId) {
        IConversation conversation = null;
        if (conversationId != null) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    // As in deleteConversation, either id column may match. When several rows
                    // match, only the first one found is used.
                    WhereBuilder where = WhereBuilder.b("conversationId", "=", conversationId)
                            .or("local_conversationId", "=", conversationId);
                    Selector selector = Selector.from(ConversationBean.class,
                            "conversation").where(where);
                    ConversationBean bean = dbUtils.findFirst(selector,
                            "conversation");
                    if (bean != null) {
                        conversation = ConversationImpl.createInstance(bean);
                        //初始化扩展信息
                        ((ConversationImpl) conversation).initExtraInfo();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return conversation;
    }

    /**
     * 更新或者插入的记录值
     *
     * @param impl 待更新的会话对象
     */
    public static boolean saveOrUpdateConversation(ConversationImpl impl) {
        boolean result = false;
        // A null conversation, or one without a bean, is rejected before any logging or database
        // work.
        if (impl == null || impl.getBean() == null) {
            return result;
        }
        Logger.d("ConversationDbOperator", "updateConversation:" + impl.toString());
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // The bean is written with saveOrUpdate into "conversation", and result becomes
                // true only when that call throws nothing.
                dbUtils.saveOrUpdate(impl.getBean(), "conversation");
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 返回所有未读消息的数量
     *
     * @return int
     */
    public static int getAllUnreadMessageCount() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Adds up unReadCount over rows whose time is above 0. For example, rows with
                // counts 3, 0 and 5 give 8.
                String sql = "select sum(unReadCount) as count from conversation" +
                        " where time>0";
                Cursor cursor = dbUtils.execQuery(sql);
                if (cursor != null) {
                    // An aggregate query without GROUP BY yields exactly one row, so the cursor is
                    // read at its first position and closed before the value is returned.
                    cursor.moveToFirst();
                    int unreadCount = cursor.getInt(cursor.getColumnIndex("count"));
                    cursor.close();
                    return unreadCount;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 清空所有的会话
     */
    public static boolean clearAllConversation() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Removes every row of the conversation table in one statement. Extension rows in
                // conversationExt are not touched here.
                String sql = "delete from conversation";
                dbUtils.execNonQuery(sql);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 获取含有未读消息的会话ID列表
     */
    public static List<String> getAllConversationWithUnreadMessage() {
        List<String> list = new ArrayList<String>();
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Unlike the unread total, this query does not filter on time, so a conversation
                // with time 0 that still has unread messages is listed too.
                String sql = "select conversationId from conversation" +
                        " where unReadCount>0";
                Cursor cursor = dbUtils.execQuery(sql);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column 0 is conversationId, the only column selected.
                        list.add(cursor.getString(0));
                    }
                    cursor.close();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 不开启事务地保存或更新会话数据
     *
     * 批量调用时由外部调用者负责开启和结束事务
     *
     * @param conversations 待插入的会话数据
     * @return true:表示保存或者更新成功 or false:表示保存或者更新失败
     */
    public static boolean saveOrUpdateWithoutTransaction(DbUtils dbUtils, ConversationImpl conversations)
            throws DbException {
        boolean isUpdate = false;
        // A null handle, conversation or bean returns false without writing. Any DbException from
        // the write reaches the caller, so the caller's surrounding transaction sees the failure.
        if (dbUtils != null && conversations != null && conversations.getBean() != null) {
            dbUtils.saveOrUpdateWithNoTransaction(conversations.getBean(), "conversation");
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 获取所有单聊，最多200条
     *
     * @return 单聊会话列表
     */
    public static List<ConversationBean> getAllP2PConversations() {
        List<ConversationBean> conversationIdList = null;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Only P2P rows with a non-zero time are read, capped at 200. No order is set, so
                // when more rows exist, SQLite decides which 200 are returned.
                Selector selector = Selector.from(ConversationBean.class)
                        .where("entityGroupType","=",EntityGroupType.P2P.getValue())
                        .and("time","<>",0).limit(200);
                conversationIdList = dbUtils.findAll(selector, "conversation");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // A null result or a failed query becomes an empty list, so callers never receive null.
        if(null == conversationIdList) conversationIdList = new ArrayList<ConversationBean>();

        return conversationIdList;
    }
}
