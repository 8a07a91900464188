package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.core.aidl.ConvMsgInfo;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations the IM layer asks of the core service, plus binding and lifecycle of that service.
 */
public interface ICoreOperator {
    void startIM();

    void stopIM();
    /*---------------------------------基本操作-----------------------------*/

    /**
     * 判断消息是否正在发送
     *
     * @param msg --IMessage
     * @return true: 正在发送， false：未在发送
     */
    boolean isMessageSending(IMessage msg);

    /**
     * 获取当前的链接状态
     *
     * @return 链接状态
     */
    IMConnectionLayerStatus getConnectionStatus();

    /**
     * 发送一条消息
     *
     * @param msg --IMessage
     */
    void sendMessage(IMessage msg);

    /**
     * 查询在线用户信息
     *
     * @param listUid 需要查询的用户ID列表
     */
    void queryUserOnlineInfo(ArrayList<String> listUid);

    /**
     * 消息ACK
     *
     * @param msg --IMessage
     */
    void ackMessage(IMessage msg);

    /**
     * 标记消息已读
     *
     * @param msg --IMessage
     */
    void markReadConvMessage(IMessage msg);

    /**
     * 获取当前用户已读状态下的最大的MsgID
     *
     * @param msg --IMessage
     */
    void getMaxReadConvMessageID(IMessage msg);

    /**
     * 获取当前会话的历史消息
     *
     * @param convId 　会话id
     * @param startMsgId 开始消息id
     * @param limit 　返回消息的数目
     */
    void getConvHistoryMessage(String convId, long startMsgId, int limit);

    /**
     * 批量获取会话已读位置
     *
     * @param listConvID convID列表
     */
    void getConvReadCursorBatch(ArrayList<String> listConvID);

    /**
     * 批量同步收件箱消息
     * @param lStartInboxID 同步的起始inboxID
     */
    void getInboxMessage(long lStartInboxID,int nLimit);

    /**
     * 撤回已经发送的消息
     * @param msg 待撤回的消息内容
     */
    void recallMessage( IMessage msg );
    /**
     * 消息的阅后即焚
     * @param msg 待阅后即焚的消息内容
     */
    void burnMessage( IMessage msg );

    /**
     * Lifecycle calls for the core service; binding is separate from starting and stopping it.
     */
    void bindCoreService();

    void startCoreService();

    void unbindCoreService();

    void stopCoreService();

    /**
     * Reports which messages of one conversation were delivered.
     */
    void markDeliveredConvMessage(String convId, List<ConvMsgInfo> convMsgInfos);

    /**
     * Asks for receipt summaries of the given message IDs in one conversation.
     */
    void getConvMsgReceiptSummary(String convId, long[] msgIdList);

    void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos);
}
