/*
 * Maps one row of the InboxItem table, which holds an inbox id and a message time, through the ORM
 * annotations on the class and its fields. inbox_id is the primary key and is set by the caller
 * rather than generated, and an index on it is created right after the table is made. Equality and
 * hashing use only the inbox id, so two items with the same id but different times are equal.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 用于存储 inbox
 */
@Table(execAfterTableCreated = "CREATE INDEX index_inbox_item" + " ON " + InboxItem
                                                                        .TABLE_NAME + " " + "(" + InboxItem
                                                                                                      .COLUMN_INBOX_ID + ")", name = InboxItem
        .TABLE_NAME)
public class InboxItem {
    public static final String TABLE_NAME = "InboxItem";

    /**
     * Also used in InboxDbOperator's where and order clauses, so the annotation and those queries
     * stay in step through these constants.
     */
    public static final String COLUMN_INBOX_ID = "inbox_id";

    public static final String COLUMN_MSG_TIME = "msg_time";

    /**
     * MessageCompleteManager stores here the raw timestamp shifted right by 32 bits, not the raw
     * timestamp itself.
     */
    @Column(column = COLUMN_MSG_TIME)
    private long msgTime;

    /**
     * With NoAutoIncrement the id must be set before saving; InboxDbOperator refuses ids of zero
     * or below.
     */
    @NotNull
    @Id
    @NoAutoIncrement
    @Column(column = COLUMN_INBOX_ID)
    private long inboxId;

    /**
     * 获取消息时间
     *
     * @return 消息时间
     */
    public long getMsgTime() {
        return msgTime;
    }

    /**
     * 设置消息时间戳
     *
     * @param pMsgTime 消息时间戳
     */
    public void setMsgTime(long pMsgTime) {
        this.msgTime = pMsgTime;
    }

    /**
     * 获取消息 Inbox id
     *
     * @return Inbox id
     */
    public long getInboxId() {
        return inboxId;
    }

    /**
     * 设置消息 Inbox id
     *
     * @param pInboxId 消息 Inbox id
     */
    public void setInboxId(long pInboxId) {
        this.inboxId = pInboxId;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null) {
            if (this == other) {
                result = true;
            } else if (other instanceof InboxItem) {
                InboxItem inboxItem = (InboxItem) other;
                // msgTime is ignored here, which matches hashCode using only inboxId.
                if (inboxId == inboxItem.inboxId) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 with XOR, as Long.hashCode does; for example id 1
        // hashes to 1.
        return (int)(inboxId ^ (inboxId >>> 32));
    }

    @Override
    public String toString() {
        // Gives text such as "[<full class name>:inbox_id=5,msg_time=7]".
        StringBuilder sb = new StringBuilder("[");
        sb.append(this.getClass().getName());
        sb.append(":");
        sb.append(COLUMN_INBOX_ID);
        sb.append("=");
        sb.append(inboxId);
        sb.append(",");
        sb.append(COLUMN_MSG_TIME);
        sb.append("=");
        sb.append(msgTime);
        sb.append("]");
        return sb.toString();
    }
}
