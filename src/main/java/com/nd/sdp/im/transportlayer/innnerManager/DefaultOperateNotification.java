/*
 * Implements each IOperateNotification callback by building the matching notification object with
 * the callback's arguments, passed unchanged and in the same order, and calling sendNotification
 * on it at once. The class holds no fields: every call creates a new notification object, so calls
 * do not affect each other. No arguments are checked, filtered or converted here, so nulls, empty
 * lists and raw codes reach the notification objects exactly as received.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.ConvReadCursor;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BatchMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BurnMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BurnMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ConnectionStatusChange;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ConvMsgDeliveredNotify;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ConversationMessageSendFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ConversationMessageSendForbidden;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ConversationMessageSendSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.ExceptionNotification;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetConvMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetConvMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetConvMsgReceiptSummaryFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetConvMsgReceiptSummaryResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetInboxMsgFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetInboxMsgResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetMaxReadConvMsgIDResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetPartnerReadCursorBatchFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.GetPartnerReadCursorBatchResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.KickOffByServer;
import com.nd.sdp.im.transportlayer.crossprocess.notification.LoginSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.MessageRead;
import com.nd.sdp.im.transportlayer.crossprocess.notification.OneMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.PartnerReadCursorNotify;
import com.nd.sdp.im.transportlayer.crossprocess.notification.QueryUserOnlineInfoResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.RecallMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.RecallMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.RestartIM;
import com.nd.sdp.im.transportlayer.crossprocess.notification.TokenExpired;
import com.nd.sdp.im.transportlayer.crossprocess.notification.TokenInvalid;
import com.nd.sdp.im.transportlayer.crossprocess.notification.TokenInvalidTimeStamp;
import com.nd.sdp.im.transportlayer.crossprocess.notification.TokenUnavailable;

import java.util.List;

/**
 * 默认提供的通知接口实现
 */

public class DefaultOperateNotification implements IOperateNotification {


    @Override
    public void onTokenInvalid() {
        // The four token callbacks carry no data, so only the notification type tells apart an
        // invalid token, a bad timestamp, an expired token and an unavailable token.
        new TokenInvalid().sendNotification();
    }

    @Override
    public void onTokenInvalidTimeStamp() {
        new TokenInvalidTimeStamp().sendNotification();
    }

    @Override
    public void onTokenExpired() {
        new TokenExpired().sendNotification();
    }

    @Override
    public void onTokenUnavailable() {
        new TokenUnavailable().sendNotification();
    }

    @Override
    public void onRestartIM() {
        new RestartIM().sendNotification();
    }

    @Override
    public void onConversationMessageSendFailed(BaseSdpMessage messageID) {
        // The message object is forwarded as given, with no null check here.
        new ConversationMessageSendFailed(messageID).sendNotification();
    }

    @Override
    public void onConversationMessageSendForbidden(BaseSdpMessage messageID) {
        new ConversationMessageSendForbidden(messageID).sendNotification();
    }

    @Override
    public void onConversationMessageSendSuccess(BaseSdpMessage pMessegeID, long pConvID, long pMessageSeq) {
        // The conversation ID and message sequence follow the message object, in the callback's
        // own order.
        new ConversationMessageSendSuccess(pMessegeID, pConvID, pMessageSeq).sendNotification();
    }

    @Override
    public void onMessageRead(List<ConvReadCursor> convReadCursors) {
        // The cursor list is handed over as given, without filtering or an emptiness check.
        new MessageRead(convReadCursors).sendNotification();
    }

    @Override
    public void onKickOffByServer() {
        new KickOffByServer().sendNotification();
    }

    @Override
    public void onLoginSuccess(long pointID, long serverTime) {
        new LoginSuccess(pointID, serverTime).sendNotification();
    }

    @Override
    public void onGetMaxReadConvMsgIDResponse(String convId, long maxReadMsgId) {
        new GetMaxReadConvMsgIDResponse(convId, maxReadMsgId).sendNotification();
    }

    @Override
    public void onOneMessageArrived(SDPArriveMessage pMessege) {
        new OneMessageArrived(pMessege).sendNotification();
    }

    @Override
    public void onBatchMessageArrived(List<SDPArriveMessage> messages, long inboxId, int remainMsgNum) {
        // inboxId and remainMsgNum travel with the batch unchanged.
        new BatchMessageArrived(messages, inboxId, remainMsgNum).sendNotification();
    }

    @Override
    public void onGetInboxMsgResponse(List<SDPArriveMessage> msgs) {
        new GetInboxMsgResponse(msgs).sendNotification();
    }

    @Override
    public void onGetInboxMsgFailed(long inboxId, int limit) {
        // On failure, only the request arguments (inbox ID and limit) are reported; no messages
        // are included.
        new GetInboxMsgFailed(inboxId, limit).sendNotification();
    }

    @Override
    public void onRecallMessageResponse(BaseSdpMessage pMessegeID, String pConvMessage) {
        new RecallMessageResponse(pMessegeID, pConvMessage).sendNotification();
    }

    @Override
    public void onRecallMessageFailed(BaseSdpMessage pMessegeID) {
        new RecallMessageFailed(pMessegeID).sendNotification();
    }

    @Override
    public void onBurnMessageResponse(BaseSdpMessage pMessegeID, int statusCode, String pConvMessage) {
        // statusCode is forwarded untouched; this class does not interpret it.
        new BurnMessageResponse(pMessegeID, statusCode, pConvMessage).sendNotification();
    }

    @Override
    public void onBurnMessageFailed(BaseSdpMessage pMessegeID) {
        new BurnMessageFailed(pMessegeID).sendNotification();
    }

    @Override
    public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
        new QueryUserOnlineInfoResponse(onlineInfo).sendNotification();
    }

    @Override
    public void onGetConvMessageResponse(String convId, List<SDPConvMessage> pMessages) {
        new GetConvMessageResponse(convId, pMessages).sendNotification();
    }

    @Override
    public void onGetConvMessageFailed(String convId, long firstMsgId, int msgCount) {
        // The failed range is reported as the conversation ID, first message ID and count, exactly
        // as passed in.
        new GetConvMessageFailed(convId, firstMsgId, msgCount).sendNotification();
    }

    @Override
    public void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> receiptSummarys) {
        new GetConvMsgReceiptSummaryResponse(convId, receiptSummarys).sendNotification();
    }

    @Override
    public void onGetConvMsgReceiptSummaryFailed() {
        // This failure carries no arguments, so the notification cannot say which conversation
        // failed.
        new GetConvMsgReceiptSummaryFailed().sendNotification();
    }

    @Override
    public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> convReadCursors) {
        new GetPartnerReadCursorBatchResponse(convReadCursors).sendNotification();
    }

    @Override
    public void onGetPartnerReadCursorBatchFailed() {
        // This notification also carries no arguments, so the failed request is not identified.
        new GetPartnerReadCursorBatchFailed().sendNotification();
    }

    @Override
    public void onConnectionStatusChange(int statusCode) {
        // The raw status code is passed through with no mapping to named states here.
        new ConnectionStatusChange(statusCode).sendNotification();
    }

    @Override
    public void onExceptionHappened(Exception pException) {
        // The exception object itself is wrapped, not just its message.
        new ExceptionNotification(pException).sendNotification();
    }

    @Override
    public void onConvMsgDeliveredNotify(String convId, List<ReceiptSummary> receiptSummarys) {
        new ConvMsgDeliveredNotify(convId, receiptSummarys).sendNotification();
    }

    @Override
    public void onPartnerReadCursorNotify(ConvReadCursor convReadCursors) {
        // Takes a single cursor, unlike onMessageRead and onGetPartnerReadCursorBatchResponse,
        // which take lists.
        new PartnerReadCursorNotify(convReadCursors).sendNotification();
    }

}
