package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;

/**
 * 会话的操作接口
 */
public interface IConversation extends Comparable<IConversation> {

    /**
     * 取得当前会话的聊天对方的uri
     *
     * @return chatterUri 聊天对象的uri
     */
    String getChatterURI();

    /**
     * 根据给定的消息向前查询指定数量的消息（向旧消息）
     *
     * @param message        查询消息的起点
     * @param queryAmount   向前查询的消息数目
     *
     * @return  查询结果，根据给定的消息向前查询的指定数量的消息。未找到则返回null
     */
    List<ISDPMessage> getEarlierMessages(ISDPMessage message, int queryAmount);

    /**
     * 根据给定的消息msgId向前查询指定数量的消息（向旧消息）
     *
     * @param msgId        查询消息的起点
     * @param count        向前查询的消息数目
     * @return 查询结果，以Observable包装的Result，Result中成员意义如下： messages 根据给定的消息向前查询的指定数量的消息,如
     *         果查询结果benull则messages为null; minMsgId 返回消息中最小的msgId; maxMsgId 返回消息中最大的msgId;
     */
    Observable<QueryHistoryResult> getHistoryMessages(long msgId, int count);

    /**
     * 获取历史消息以Observable的形式回调
     */
    class QueryHistoryResult {
        /**
         * 消息列表
         */
        public ArrayList<ISDPMessage> messages;
        /**
         * 消息最小的msgId
         */
        public long minMsgId;
        /**
         * 消息最大的msgId
         */
        public long maxMsgId;
        /**
         * This is set with no documented meaning here; callers should not assume it is always
         * filled.
         */
        public String conversationId;
    }

    /**
     * 更新会话的消息
     *
     * @param message 需要更新的消息
     */
    void saveOrUpdateMessage(ISDPMessage message);


    /**
     * 在当前会话中发送除时间消息外的其他SDPMessage
     *
     * @param msg 要发送的SDPMessage对象
     * @return 发送成功则返回true，失败返回false;
     * @throws 必须在IM云端连接成功后,再进行访问。否则会抛出IM_Not_Connected_Exception异常. 并且消息被保存在数据库中.
     *         消息内容（包含text，media，视频，图片以及自定义类型）不能为空.
     */
    boolean sendMessage(ISDPMessage msg);

    /**
     * @return 会话ID
     */
    String getConversationId();

    /**
     * 会话中的未读消息数
     *
     * @return int unreadMessageAmount未读消息数
     */
    int getUnreadMessageAmount();

    /**
     * 读取会话中的最新一条消息内容,对于漫游消息，则首次取漫游消息，并存入DB内，之后每次取DB最新一条
     *
     * @return SDPMessage 会话中最新一条消息内容
     */
    ISDPMessage getLatestMessage();

    /**
     * 读取会话中的最新的时间
     *
     * @return long 会话中最新的时间
     */
    long getLastMsgTime();

    /**
     * 设置会话中所有消息已读<br>
     * 会将未读消息数设为"0"
     *
     * @return boolean 消息未读状态修改成功返回true,失败返回false
     */
    boolean setAllMessagesRead();

    /**
     * 删除会话中的某条消息
     *
     * @param message message对象
     * @return boolean 删除成功返回true,失败返回false
     */
    boolean deleteMessage(final ISDPMessage message);

    /**
     * 删除会话中的所有消息
     *
     * @return boolean 删除成功返回true,失败返回false
     */
    boolean deleteAllMessages();

    /**
     * 获取最新消息的Observable对象，
     * 如果会话中没有保存的消息，则以onNext回调null.
     *
     * @return SDPMessage 最新消息Observable
     */
    Observable<ISDPMessage> getLatestMsg();

    /**
     * 为会话添加消息更新监听者
     *
     * @param ico 消息更新的监听者
     *
     */
    void addConversationObserver(IConversationObserver ico);

    /**
     * 删除会话消息更新的监听者
     *
     * @param ico 需要删除的监听者
     *
     */
    void removeConversationObserver(IConversationObserver ico);

    /**
     * 撤回消息
     *
     * @param message 撤回的消息对象
     * @return 如果成功，返回true，失败返回false
     */
    boolean recallMessage(ISDPMessage message);


    /**
     * 搜索历史消息
     *
     * @param keyWord   查询的关键字
     * @param offset    结果的起始位置
     * @param limit     最多返回的条数
     * @param startTime 查询的起始时间（ISO 8601）
     * @param endTime   查询的结束时间（ISO 8601）
     * @return 符合条件的消息实体类接口，查询失败时为 null
     */
    List<ISDPMessage> searchHistory(String keyWord, long offset, int limit, String startTime,
                                    String endTime) throws DaoException;

    /**
     * 保存会话的交互信息
     *
     * @param extInfo 需要存储的行为实体类
     * @return 存储处理是否成功
     */
    boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extInfo);

    /**
     * 获取会话中的交互信息
     *
     * @param infoClass 交互行为的类
     * @return 交互行为对象，没有则返回null
     */
    @Nullable
    <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> infoClass);

    /**
     * 删除会话的交互信息
     *
     * @param extInfo 需要删除的行为实体类
     * @return 删除操作是否成功
     */
    boolean deleteExtraInfo(@NonNull IConversationExt extInfo);

    /**
     * 获取会话的实体组类型
     *
     * @return 实体组类型值
     */
    int getEntityGroupTypeValue();

    /**
     * 获取指定实际的交互行为监听对象观察者
     *
     * @param infoClass 交互行为的类
     * @return 监听会话的交互行为Observable
     */
    <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(final Class<T> infoClass);

    /**
     * 获取会话未读信息的Observable对象
     *
     * @return 未读信息Observable对象
     */
    Observable<Integer> getUnreadCountObservable();


    /**
     * These are interface constants, so they are implicitly public static final and are shared by
     * every implementation as string keys.
     */
    String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";
    String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";
    String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";
}
