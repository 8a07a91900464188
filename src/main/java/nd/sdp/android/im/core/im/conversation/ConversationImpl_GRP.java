/*
 * Group conversation that adds read-receipt summaries. Queries send the server ids of the given
 * messages to the core operator. notifyMessageBeRead turns the returned summaries into
 * GroupReceiptSummary items, publishes them on a subject and asks the dispatcher to refresh the
 * UI. Subscribers to getReceiptSummaryObservable see only summaries that arrive after they
 * subscribe.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.nd.sdp.core.aidl.ReceiptSummary;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * 群聊会话
 */
public class ConversationImpl_GRP extends ConversationImpl implements IConversation_GRP {

    /**
     * A PublishSubject keeps no history, so a summary published before a subscription is never
     * seen by it.
     */
    private final PublishSubject<List<GroupReceiptSummary>> mReceiptSummaries = PublishSubject.create();

    public ConversationImpl_GRP(@NonNull ConversationBean bean) {
        super(bean);
    }

    /**
     * 群消息的已读回执汇总到达：界面刷新读数
     */
    public void notifyMessageBeRead(List<ReceiptSummary> summaries) {
        // Each server summary maps to one item of message id and unread count, in the same order.
        List<GroupReceiptSummary> list = new ArrayList<>();
        for (ReceiptSummary summary : summaries) {
            GroupReceiptSummary item = new GroupReceiptSummary();
            item.msgId = summary.getConvMsgId();
            item.unreadCount = summary.getUnreadNum();
            list.add(item);
        }
        mReceiptSummaries.onNext(list);
        MessageDispatcher.instance.dispatchRefreshUIMessage();
    }

    @Override
    public Observable<Void> getConvMsgReceiptSummary(final List<ISDPMessage> messages) {
        // The query is sent at subscribe time; the emitted null only marks that the request went
        // out, and the results arrive later through the receipt observable.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<Long> ids = new ArrayList<>();
                for (ISDPMessage message : messages) {
                    // Messages without a server id (0 or less, e.g. still sending) are left out of
                    // the query.
                    if (message.getMsgId() > 0) {
                        ids.add(message.getMsgId());
                    }
                }
                querySummary(ids);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable() {
        return mReceiptSummaries;
    }

    @Override
    public void queryMessageReceiptSummary(ISDPMessage message) {
        List<Long> ids = new ArrayList<>();
        if (message != null && message.getMsgId() > 0) {
            ids.add(message.getMsgId());
        }
        querySummary(ids);
    }

    /** 发出查询（结果经 GetConvMsgReceiptSummaryResponseProcessor 到 notifyMessageBeRead） */
    private void querySummary(List<Long> ids) {
        // An empty id list sends nothing, e.g. when every given message is still unsent.
        if (ids.isEmpty()) {
            return;
        }
        long[] msgIds = new long[ids.size()];
        for (int i = 0; i < msgIds.length; i++) {
            msgIds[i] = ids.get(i);
        }
        _IMManager.instance.getCoreOperator().getConvMsgReceiptSummary(getConversationId(), msgIds);
    }

    /**
     * 在其他端读到的位置已写入消息表：按消息表重算未读数
     */
    public void syncReadMessage(long lastReadMsgId) {
        resetUnreadCount();
    }
}
