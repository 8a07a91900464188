package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.nd.sdp.core.aidl.ReceiptSummary;

import java.util.List;

import nd.sdp.android.im.core.im.MessageDispatcher;

/**
 * 群聊会话
 */
public class ConversationImpl_GRP extends ConversationImpl {

    public ConversationImpl_GRP(@NonNull ConversationBean bean) {
        super(bean);
    }

    /**
     * 群消息的已读回执汇总到达：界面刷新读数
     */
    public void notifyMessageBeRead(List<ReceiptSummary> summaries) {
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    /**
     * 在其他端读到的位置已写入消息表：按消息表重算未读数
     */
    public void syncReadMessage(long lastReadMsgId) {
        resetUnreadCount();
    }
}
