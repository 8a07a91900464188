/*
 * Defines the int codes written under CODE, which let a reader tell notifications apart. Each code
 * is BaseEventCode plus a fixed offset. Offsets 1 to 5 are the restart and token events, and
 * offsets 20 to 45 are the rest, for example ConnectionStatusChange is 20000 + 20 = 20020. All
 * shown offsets differ, which keeps the codes unique.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

public class NotificationCode {

    /**
     * Every code depends on this base, so changing it shifts all codes together. Senders and
     * readers would then disagree unless both are built against the same value.
     */
    private static final int BaseEventCode = 20000;

    // 非token相关事件
    public static final int RestartIM = BaseEventCode + 1;

    // token相关事件
    public static final int TokenInvalid = BaseEventCode + 2;

    /**
     * The token codes take consecutive offsets 2 to 5, giving 20002 to 20005.
     */
    public static final int TokenInvalidTimeStamp = BaseEventCode + 3;

    public static final int TokenUnavailable = BaseEventCode + 4;

    public static final int TokenExpired = BaseEventCode + 5;

    /**
     * The offsets jump from 5 to 20, leaving 20006 to 20019 unassigned.
     */
    public static final int ConnectionStatusChange = BaseEventCode + 20;

    public static final int ConversationMessageSendFailed = BaseEventCode + 21;

    public static final int ConversationMessageSendForbidden = BaseEventCode + 22;

    public static final int ConversationMessageSendSuccess = BaseEventCode + 23;

    public static final int MessageRead = BaseEventCode + 24;

    public static final int KickOffByServer = BaseEventCode + 25;

    public static final int LoginSuccess = BaseEventCode + 26;

    public static final int GetMaxReadConvMsgIDResponse = BaseEventCode + 27;

    public static final int OneMessageArrived = BaseEventCode + 28;

    public static final int BatchMessageArrived = BaseEventCode + 29;

    public static final int GetInboxMsgResponse = BaseEventCode + 30;

    public static final int GetInboxMsgFailed = BaseEventCode + 31;

    public static final int RecallMessageResponse = BaseEventCode + 32;

    public static final int RecallMessageFailed = BaseEventCode + 33;

    public static final int QueryUserOnlineInfoResponse = BaseEventCode + 34;

    public static final int GetConvMessageResponse = BaseEventCode + 35;

    public static final int GetConvMessageFailed = BaseEventCode + 36;

    public static final int TransportException = BaseEventCode + 37;

    public static final int BurnMessageFailed = BaseEventCode + 38;

    public static final int BurnMessageResponse = BaseEventCode + 39;

    public static final int GetConvMsgReceiptSummaryResponse = BaseEventCode + 40;

    public static final int GetConvMsgReceiptSummaryFailed = BaseEventCode + 41;

    public static final int GetPartnerReadCursorBatchResponse = BaseEventCode + 42;

    public static final int GetPartnerReadCursorBatchFailed = BaseEventCode + 43;

    /**
     * ConvMsgDeliveredNotify sends this code, even though its class name differs from the
     * constant's.
     */
    public static final int MessageDelivered = BaseEventCode + 44;

    /**
     * This is the highest offset, 45, giving 20045. A new code needs an offset not already used
     * above.
     */
    public static final int PartnerReadCursor = BaseEventCode + 45;
}
