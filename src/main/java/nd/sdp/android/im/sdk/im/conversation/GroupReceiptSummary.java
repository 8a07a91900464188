package nd.sdp.android.im.sdk.im.conversation;

/**
 * 群已读未读信息
 *
 */

public class GroupReceiptSummary {

    // 消息ID
    public long msgId;
    // 未读人数
    public int unreadCount;
}
