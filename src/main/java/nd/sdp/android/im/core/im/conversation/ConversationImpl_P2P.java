/*
 * Single-chat conversation that cannot send until it has a server conversation id. doSend queues
 * messages and asks ConversationRequester for the id. notifyGetConversationIdResult then moves
 * stored messages and extra info from the local id to the server id, and sends or fails every
 * queued message. It also records the peer's read position in the receipt extra info, exposes it
 * as an observable, and queries the peer's online status.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageBurn.MessageBurnerFactory;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.publishSubject.OnLineInfoPublishSubject;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 单聊会话：服务端会话ID取得之前，发出的消息先排队，取得后再发
 */
public class ConversationImpl_P2P extends ConversationImpl implements IConversation_P2P {

    /**
     * Every access is synchronized on the list itself, since queueing and draining happen in
     * different methods.
     */
    private final List<SDPMessageImpl> mPendingMessages = new ArrayList<>();

    public ConversationImpl_P2P(@NonNull ConversationBean bean) {
        super(bean);
    }

    @Override
    public String getServerConversationId() {
        String id = mBean.getConversationId();
        // An empty server id counts as none, so getConversationId falls back to the local id.
        return TextUtils.isEmpty(id) ? null : id;
    }

    @Override
    public boolean doSend(SDPMessageImpl message) throws IMException {
        // Each queued message triggers another id request; the message stays queued until a result
        // comes back.
        if (getServerConversationId() == null) {
            synchronized (mPendingMessages) {
                mPendingMessages.add(message);
            }
            ConversationRequester.getConversationByEntityFromServer(getChatterURI());
            // True means queued, not sent.
            return true;
        }
        return super.doSend(message);
    }

    /**
     * 向服务端取会话ID的结果：取得则记下并发出排队的消息，取不到则排队的消息发送失败
     */
    public void notifyGetConversationIdResult(String conversationId) {
        List<SDPMessageImpl> pending;
        synchronized (mPendingMessages) {
            // Snapshot and clear under the lock, then send outside it; messages queued meanwhile
            // wait for the next result.
            pending = new ArrayList<>(mPendingMessages);
            mPendingMessages.clear();
        }
        // The first non-empty id wins: a later result never overwrites an existing server id, and
        // an empty result leaves the local id in place.
        if (!TextUtils.isEmpty(conversationId) && getServerConversationId() == null) {
            // The old id is read before the bean changes, because getConversationId returns the
            // new id afterwards.
            String oldId = getConversationId();
            mBean.setConversationId(conversationId);
            // Messages and extra info are re-keyed so lookups by the new id still find them.
            MessageDbOperator.resetMessageConversationId(oldId, conversationId);
            ConversationExtDBOperator.resetExtraInfoConversationId(oldId, conversationId);
            ConversationDbOperator.saveOrUpdateConversation(this);
        }
        for (SDPMessageImpl message : pending) {
            // With no server id after the result, every queued message falls through to failure.
            if (getServerConversationId() != null) {
                // The message was stamped with the local id in sendMessage; super.doSend then
                // repacks it with the server id.
                message.setConversationId(getServerConversationId());
                try {
                    // super skips this class's queueing check, so the message cannot be queued
                    // again.
                    super.doSend(message);
                    continue;
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a missing id or a send exception: the failure is stored and pushed to the
            // row and observers.
            message.setStatus(MessageStatus.SEND_FAIL);
            MessageDbOperator.saveOrUpdate(message);
            onMessageSend(message);
        }
    }

    /**
     * 对方的读指针移动：记入回执扩展信息
     */
    public void notifyMessageBeRead(long lastReadMsgId, long time) {
        IConversationExt_Receipt receipt = getExtraInfo(IConversationExt_Receipt.class);
        // Only the concrete receipt class can be updated; with no receipt info the read position
        // is not recorded.
        if (receipt instanceof ConversationExt_Receipt) {
            ConversationExt_Receipt ext = (ConversationExt_Receipt) receipt;
            if (ext.setMsgId(lastReadMsgId)) {
                ext.setReadTime(time);
                saveOrUpdateExtraInfo(ext);
            }
        }
    }

    @Override
    public IMessageBurner getMessageBurner() {
        return MessageBurnerFactory.INSTANCE.getMessageBurner(this);
    }

    @Override
    public Observable<IMOnlineInfo> getQueryOnlineStatusObservable() {
        final String uri = getChatterURI();
        // Each subscription queries this one uri and takes the first online info for it; infos for
        // other users on the shared subject are ignored.
        return OnLineInfoPublishSubject.INSTANCE.getQueryObservable()
                .filter(new Func1<IMOnlineInfo, Boolean>() {
                    @Override
                    public Boolean call(IMOnlineInfo info) {
                        return info != null && uri.equals(info.uid);
                    }
                })
                .first()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ArrayList<String> uids = new ArrayList<>();
                        uids.add(uri);
                        _IMManager.instance.getCoreOperator().queryUserOnlineInfo(uids);
                    }
                });
    }

    @Override
    public Observable<IConversationExt_Receipt> getReceiptObservable() {
        // Only the receipt object is passed on; the pair's Boolean is dropped.
        return getExtObservable(IConversationExt_Receipt.class)
                .map(new Func1<Pair<IConversationExt_Receipt, Boolean>, IConversationExt_Receipt>() {
                    @Override
                    public IConversationExt_Receipt call(Pair<IConversationExt_Receipt, Boolean> pair) {
                        return pair.first;
                    }
                });
    }
}
