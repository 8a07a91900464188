/*
 * Maps one key/value extension entry of a conversation onto a row of the conversationExt table.
 * The primary key is built from the local conversation id and the key, so each conversation holds
 * at most one row per key. setConversationIdAndKey must be called before a row can be saved,
 * deleted or compared.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 会话扩展信息.
 */
@Table(name = ConversationExt.TABLE_NAME,
        execAfterTableCreated = ConversationExt.TABLE_INDEX)
public class ConversationExt {
    public static final String TABLE_NAME = "conversationExt";
    //该表有两个索引，第一个是主键（UNIQUE条件）。另外在conversation_id上建立普通索引
    public static final String TABLE_INDEX = "create index index_%s on %s (conversation_id)";
    public static final String COLUMN_CONVERSATION_ID = "conversation_id";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    /**
     * DB中会话所绑定的外键.即本地会话ID
     *
     * @see ConversationBean#COLUMN_LOCAL_CONVERSATION_ID
     */
    @Column(column = COLUMN_CONVERSATION_ID)
    @NotNull
    protected String conversationId;
    /**
     * This field is set only by setConversationIdAndKey and starts as null. While it is null,
     * hashCode falls back to identity.
     */
    @Id
    @NoAutoIncrement
    @Column(column = COLUMN_ID)
    @NotNull
    private String mId = null;

    @Column(column = COLUMN_KEY)
    protected String mKey;

    @Column(column = COLUMN_VALUE)
    protected String mValue;

    /**
     * 获取对应的数据
     *
     * @return 转化过的json字符串
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 获取对应的键
     *
     * @return 扩展信息的键值
     */
    @NonNull
    public String getKey() {
        return mKey;
    }

    /**
     * 设置对应的值
     * @param value 对应的值
     */
    public void setValue(String value) {
        this.mValue = value;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationIdAndKey(@NonNull String id, @NonNull String key) {
        if (id == null || key == null) {
            throw new IllegalArgumentException("id or key can't be null");
        }
        conversationId = id;
        mKey = key;
        // For example, id "c1" with key "draft" gives "c1_draft".
        mId = conversationId + "_" + key;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof ConversationExt && mId != null ? mId.equals(((ConversationExt) o).mId) : false;
    }

    @Override
    public int hashCode() {
        // Objects with the same id produce the same hash, in line with equals on mId. Before an id
        // is set, each object hashes by identity.
        return mId != null ? mId.hashCode() : super.hashCode();
    }

    public String getUniqueId() {
        return mId;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getName() +
                "conversation_id=" + conversationId +
                ",id=" + mId +
                ",key=" + mKey +
                ",value=" + mValue + "]";
    }
}
