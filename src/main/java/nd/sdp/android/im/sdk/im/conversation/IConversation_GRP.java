package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 群聊会话
 */
public interface IConversation_GRP extends IConversation {
    /**
     * 向服务端查这些消息的已读回执汇总；查询发出后发出一项（null）并结束，汇总由
     * getReceiptSummaryObservable 发出
     */
    Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> messages);

    /**
     * @return 到达的已读回执汇总（每条消息的未读人数）
     */
    Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable();

    /**
     * 查一条消息的已读回执汇总
     */
    void queryMessageReceiptSummary(ISDPMessage message);
}
