package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * Messages must be serializable and comparable, so they can be stored and sorted in a
 * conversation.
 */
public interface ISDPMessage extends Serializable, Comparable<ISDPMessage> {

    /** 回执扩展 key. **/
    public static final String EXT_KEY_RECEIPT = "receipt";

    /** key of at all */
    public static final String AT_ALL = "all";

    /**
     * Get server-side message ID.
     */
    public long getMsgId();

    /**
     * The unparsed form of the message, apart from the accessors below.
     */
    String getRawMessage();

    /**
     * Get local message Id.
     */
    public String getLocalMsgID();

    /**
     * getSender. can be any kind of uri.
     */
    public String getSender();

    /**
     * whether this message needs a notification.
     */
    public boolean isNeedNotify();

    /**
     * get the Conversation Id of this message.
     */
    public String getConversationId();

    /**
     * get content type.
     */
    public String getContentType();

    /**
     * get content encoding.
     */
    public String getContentEncoding();


    /**
     * get the head of the message.
     *
     * @param headerClass
     */
    public <T extends BaseMessageHeader> T getHeader(Class<T> headerClass);

    /**
     * 附加自定义键值对
     *
     * @param key        标识对应消息的键
     * @param value      标识对应消息的值
     * @param isOffline  是否缓存该条扩展消息
     */
    public void addExtValue(@NonNull String key, @NonNull String value, boolean isOffline);

    /**
     * 取出自定义键值对的值
     *
     * @param key 标识对应消息的键
     * @return 如果拥有key对应的自定义键值对，则返回对应的值，否则返回null
     */
    @Nullable
    public String getExtraValue(@NonNull String key);

    /**
     * 删除自定义键值对
     *
     * @param key        标识需要删除的自定义扩展消息的键值。
     * @param isOffline  是否同时删除缓存的扩展消息
     */
    public void removeExtraValue(@NonNull String key, boolean isOffline);

    /**
     * 设置消息状态
     *
     * @param status see MessageStatus
     */
    void setStatus(MessageStatus status);

    /**
     * 获取消息状态
     */
    MessageStatus getStatus();

    /**
     * 是否是自己发的
     */
    boolean isFromSelf();

    /**
     * get receiving/sending time of this message
     */
    long getTime();

    /**
     * whether this is a burn message
     */
    public boolean isBurn();

    /**
     * 搜索的消息
     */
    boolean isSearch();

    /**
     * 消息是否已阅读
     */
    boolean isRead();

    /**
     * 获取替换消息id
     */
    public String getReplaceId();

    /**
     * 获取消息撤回标识
     */
    int getRecallFlag();

    /**
     * 设置消息撤回标识
     *
     * @param recallFlag 撤回标识
     */
    void setRecallFlag(int recallFlag);
}
