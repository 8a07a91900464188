/*
 * Reads and writes the inbox table through the default IM database handle from IMDbUtils, which
 * each method fetches itself and treats as unavailable when null. Saves upsert one InboxItem keyed
 * by its inbox id, either in a self-managed call or, with a caller-supplied handle, without
 * opening a transaction. Reads return all rows newest id first, or the latest row at or before a
 * time; deletes drop every row with a smaller id. Database errors are printed and turned into an
 * empty list, false or null, except in the transaction-free save, which throws them to the caller.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

/**
 * Inbox表操作类
 */
public class InboxDbOperator {
    /**
     * 获取所有本地Inbox
     * @return 本地Inbox列表
     */
    public static List<InboxItem> getAllLocalInbox()  {
        // Starts as an empty list so that a missing handle, a DbException or a null findAll result
        // all still give callers a non-null list.
        List<InboxItem> inboxes = new ArrayList<>();
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                //该表较特殊，按倒序取出，便于取最新数据
                Selector selector = Selector.from(InboxItem.class).orderBy(InboxItem.COLUMN_INBOX_ID, true);
                inboxes  = dbUtils.findAll(selector);
                if (inboxes == null) {
                    inboxes = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return inboxes;
    }

    /**
     * 保存一条inbox
     * @param pInbox pInbox
     * @return 是否保存成功
     */
    public static boolean saveOperation(InboxItem pInbox){
        boolean result = false;
        // Ids of zero or below are refused before any database access, so such items are never
        // stored and false is returned.
        if (pInbox == null || pInbox.getInboxId() <= 0) {
            return result;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                dbUtils.saveOrUpdate(pInbox);
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 存储InboxItem 但不开启事务
     * @param pInbox inbox
     * @param dbUtils DbUtils
     * @return true 成功 false 失败
     * @throws DbException exception
     */
    public static boolean saveInboxItemWithoutTransaction(InboxItem pInbox, DbUtils dbUtils) throws DbException {
        boolean result = false;
        if (pInbox == null || pInbox.getInboxId() <= 0 || dbUtils == null) {
            return result;
        }

                // No try block here: a DbException reaches the caller, so false is returned only
                // for rejected input and never for a database failure.
                dbUtils.saveOrUpdateWithNoTransaction(pInbox, InboxItem.TABLE_NAME);
                result = true;
        return result;
    }

    /**
     * 删除某一id之前的数据
     * @param inboxId inboxId
     */
    public static boolean deleteInbox(long inboxId) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Strict less-than keeps the row whose id equals inboxId; for example inboxId 50
                // deletes ids 49 and below and keeps 50.
                WhereBuilder whereBuilder = WhereBuilder.b(InboxItem.COLUMN_INBOX_ID, "<", inboxId);
                dbUtils.delete(InboxItem.class, whereBuilder);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取不晚于某一时间的最新一条数据
     * @param time time
     */
    public static InboxItem getItemBefore(long time) {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Rows whose msg_time equals time are included; sorting by msg_time descending and
                // taking the first row gives the newest match, or null when no row matches.
                WhereBuilder  whereBuilder = WhereBuilder.b(InboxItem.COLUMN_MSG_TIME, "<=", time);
                return dbUtils.findFirst(Selector.from(InboxItem.class)
                        .where(whereBuilder)
                        .orderBy(InboxItem.COLUMN_MSG_TIME, true));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
