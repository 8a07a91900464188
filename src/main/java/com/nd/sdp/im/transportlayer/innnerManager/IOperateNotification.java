package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.core.aidl.SDPConvMessage;

import java.util.List;

/**
 * 通知接口定义
 */

public interface IOperateNotification {

    /**
     * token非法时通知调用
     */
    void onTokenInvalid();

    /**
     * token过期时间戳非法时通知调用
     */
    void onTokenInvalidTimeStamp();

    /**
     * token过期时通知调用
     */
    void onTokenExpired();

    /**
     * 暂无可用token时通知调用
     */
    void onTokenUnavailable();

    /**
     * 需要重启IM服务时通知调用
     */
    void onRestartIM();

    /**
     * 消息发送失败时通知
     */
    void onConversationMessageSendFailed(BaseSdpMessage messageID);

    /**
     * 消息在发送时被禁止时通知消息对象
     */
    void onConversationMessageSendForbidden(BaseSdpMessage messageID);

    /**
     * 消息发送成功时通知
     *
     * @param pMessageID 消息
     * @param pConvID    会话ID
     * @param pMessageSeq 消息时间
     */
    void onConversationMessageSendSuccess(BaseSdpMessage pMessageID, long pConvID, long pMessageSeq);

    /**
     * 消息已读时通知
     *
     * @param convReadCursors 会话读取进度List
     */
    void onMessageRead(List<ConvReadCursor> convReadCursors);

    /**
     * 被服务器踢下线时通知
     */
    void onKickOffByServer();

    /**
     * 登陆IMCore成功时通知
     * @param pointID 连接点ID
     * @param serverTime 服务器返回的时间
     */
    void onLoginSuccess(long pointID, long serverTime);

    /**
     * 获取会话最大已读消息ID
     */
    void onGetMaxReadConvMsgIDResponse(String convId, long maxReadMsgId);

    /**
     * 到达一条消息的字段及应答
     */
    void onOneMessageArrived(SDPArriveMessage messege);

    /**
     * 批量消息到达字段及应答
     */
    void onBatchMessageArrived(List<SDPArriveMessage> messages, long inboxId, int remainMsgNum);

    /**
     * 获取获取离线消息成功
     */
    void onGetInboxMsgResponse(List<SDPArriveMessage> msgs);

    /**
     * 获取离线消息失败
     */
    void onGetInboxMsgFailed(long inboxId, int limit);

    /**
     * 撤回指定消息ID返回数据及应答
     */
    void onRecallMessageResponse(BaseSdpMessage pMessageID, String pConvMessage);

    /**
     * 撤回指定消息失败及应答
     */
    void onRecallMessageFailed(BaseSdpMessage pMessageID);

    /**
     * 阅后即焚消息返回数据及应答
     */
    void onBurnMessageResponse(BaseSdpMessage pMessageID, int statusCode, String pConvMessage);

    /**
     * 阅后即焚消息返回失败应答
     */
    void onBurnMessageFailed(BaseSdpMessage pMessageID);

    /**
     * 查询用户在线状态成功应答
     */
    void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo);

    /**
     * 获取会话某一段消息成功应答回调函数
     */
    void onGetConvMessageResponse(String convId, List<SDPConvMessage> pMessages);

    /**
     * 获取会话某一段消息失败应答回调函数
     */
    void onGetConvMessageFailed(String convId, long firstMsgId, int msgCount);

    /**
     * 获取会话消息回执概要信息应答回调函数
     */
    void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> receiptSummarys);

    /**
     * 获取会话消息回执概要信息失败应答回调函数
     */
    void onGetConvMsgReceiptSummaryFailed();

    /**
     * 查询会话已发消息的读取进度应答回调函数
     */
    void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> convReadCursors);

    /**
     * 查询会话已发消息的读取进度失败应答回调函数
     */
    void onGetPartnerReadCursorBatchFailed();

    /**
     * 长链接发生变化时应答回调函数
     */
    void onConnectionStatusChange(int statusCode);

    /**
     * 接口出现异常时，通过此函数通告回去
     * @param pException 异常对象
     */
    void onExceptionHappened(Exception pException);

    /**
     * 消息已送达通知回调函数
     */
    void onConvMsgDeliveredNotify(String convId, List<ReceiptSummary> receiptSummarys);

    /**
     * 已读进度通知回调函数
     * @param convReadCursors 会话读取进度
     */
    void onPartnerReadCursorNotify(ConvReadCursor convReadCursors);

}
