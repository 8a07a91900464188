/*
 * Marks the current user's own messages as read, then recomputes unReadCount for conversations
 * from the unread messages that remain.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * 升级数据库到23版本<br/>
 * 同步消息未读标志
 */
@SuppressWarnings("PMD")
public class UpgradeTo23 {

    /**
     * UpgradeToNew入口
     * @param dbUtils 数据库
     * @return 是否成功
     */
    public static boolean upgrade(DbUtils dbUtils) {
        boolean result = false;
        if(dbUtils != null) {
            SQLiteDatabase db = dbUtils.getDatabase();
            if (IMDbUtils.isTableExist(db, "messages")) {
                // 将当前用户自己发送的消息标记为已读
                String sql = "update messages set isread = 1 where messages.sender = ? and isread = 0";
                db.execSQL(sql, new Object[]{IMSDKGlobalVariable.getCurrentUri()});

                if(IMDbUtils.isTableExist(db, "conversation")) {
                    // Only conversations with a positive unReadCount are recounted, so rows at 0
                    // or the -1 default keep their value.
                    sql = "update conversation set unReadCount = (select count(1) from messages where conversation.conversationid=conversationId and messages.isRead=0) where unReadCount > 0";
                    db.execSQL(sql);
                }
                // Returns true whenever messages exists, even when there is no conversation table.
                result = true;
            }
        }
        return result;
    }
}
