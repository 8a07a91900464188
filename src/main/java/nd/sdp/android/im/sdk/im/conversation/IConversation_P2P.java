package nd.sdp.android.im.sdk.im.conversation;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import rx.Observable;

/**
 * 单聊会话
 */
public interface IConversation_P2P extends IConversation {

    /**
     * @return 服务端分配的会话ID，尚未取得时为null
     */
    String getServerConversationId();

    /**
     * @return 本会话的阅后即焚处理者
     */
    IMessageBurner getMessageBurner();

    /**
     * 查询对方在线状态，结果由返回的Observable发出
     */
    Observable<IMOnlineInfo> getQueryOnlineStatusObservable();

    /**
     * @return 对方已读回执（读指针）的变化
     */
    Observable<IConversationExt_Receipt> getReceiptObservable();
}
