/*
 * Base conversation that wraps a ConversationBean row and adds message operations, lazily built
 * extra-info storage and a list of conversation observers. A send goes through sendMessage, which
 * stamps and stores the message, then through doSend, which hands it to the core operator or
 * starts a file upload; subclasses override doSend. Incoming and outgoing events update the bean's
 * last-message fields and unread count, save the bean, and notify observers. The id used
 * throughout is the server id when known, else the local id, so it changes once a server id
 * arrives.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.bean.HistoryMsg;
import nd.sdp.android.im.core.im.bean.SearchHistoryMsgResult;
import nd.sdp.android.im.core.im.dao.IMDaoManager;
import nd.sdp.android.im.core.im.dbAction.DbActionExecutor;
import nd.sdp.android.im.core.im.dbAction.impl.UpdateConversationAction;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.publishSubject.GetHistoryMessagePublishSubject;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 会话的实现：会话记录（ConversationBean）、扩展信息与观察者；单聊、群聊见子类
 */
public abstract class ConversationImpl implements IConversation {

    /**
     * Shared mutable row that subclasses read and change directly; changes here are followed by
     * saveOrUpdateConversation or a queued UpdateConversationAction.
     */
    protected final ConversationBean mBean;
    /**
     * Built on first use by getExtManager, and only once a conversation id exists.
     */
    private ConversationExtManager mExtManager;
    /**
     * Copy-on-write so observers can be added or removed while a notification loop is running.
     */
    private final List<IConversationObserver> mObservers = new CopyOnWriteArrayList<>();

    protected ConversationImpl(@NonNull ConversationBean bean) {
        mBean = bean;
    }

    /**
     * 按会话记录的实体群类型建立会话：群为群聊，其余为单聊
     */
    public static ConversationImpl createInstance(@NonNull ConversationBean bean) {
        // Any entity group value other than GROUP, including unknown ones, yields a single chat.
        if (bean.getEntityGroupValue() == EntityGroupType.GROUP.getValue()) {
            return new ConversationImpl_GRP(bean);
        }
        return new ConversationImpl_P2P(bean);
    }

    public ConversationBean getBean() {
        return mBean;
    }

    /**
     * 从数据库载入本会话的扩展信息
     */
    public void initExtraInfo() {
        ConversationExtManager manager = getExtManager();
        // No conversation id means no manager, so nothing is loaded.
        if (manager == null) {
            return;
        }
        List<ConversationExt> list = ConversationExtDBOperator.getExtraInfo(getConversationId());
        if (list != null) {
            for (ConversationExt ext : list) {
                // Records whose key has no registered class, or whose value is empty or
                // unparsable, are skipped.
                IConversationExt info = toExtInfo(ext);
                if (info != null) {
                    manager.addToCache(info);
                }
            }
        }
    }

    /**
     * 扩展信息只接收本会话的记录
     */
    public void addToCache(ConversationExt conversationExt) {
        ConversationExtManager manager = getExtManager();
        // Records for other conversations are ignored, so a caller may pass any record.
        if (manager != null && conversationExt != null
                && getConversationId().equals(conversationExt.getConversationId())) {
            IConversationExt info = toExtInfo(conversationExt);
            if (info != null) {
                manager.addToCache(info);
            }
        }
    }

    /**
     * 数据库中的扩展信息记录（键与JSON值）还原为其实现类的对象
     */
    private IConversationExt toExtInfo(ConversationExt record) {
        // The key selects the implementation class; a prototype instance of it supplies the
        // runtime class that the JSON value is deserialized into.
        Class<? extends IConversationExt> target = ConversationExtFactory.INSTANCE.createConversationExtByKey(record.getKey());
        IConversationExt prototype = target == null ? null : ConversationExtFactory.INSTANCE.createConversationExt(target);
        if (prototype == null || TextUtils.isEmpty(record.getValue())) {
            return null;
        }
        try {
            // The cast requires every registered extra-info class to extend
            // AbstractConversationExt; only IOException is caught here.
            AbstractConversationExt info = (AbstractConversationExt) new ObjectMapper().readValue(record.getValue(), prototype.getClass());
            // Binds the parsed object to this conversation's current id, whatever id the JSON
            // held.
            info.setConversationId(getConversationId());
            return info;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls build one manager; while the id is empty it returns
     * null and tries again on the next call.
     */
    private synchronized ConversationExtManager getExtManager() {
        if (mExtManager == null && !TextUtils.isEmpty(getConversationId())) {
            mExtManager = new ConversationExtManager(getConversationId());
        }
        return mExtManager;
    }

    public void setEntityGroupId(String entityGroupId) {
        mBean.setEntityGroupId(entityGroupId);
        ConversationDbOperator.saveOrUpdateConversation(this);
    }

    public void resetUnreadCount() {
        // Recounts unread messages from the message table rather than relying on the in-memory
        // counter.
        mBean.setUnreadCount(MessageDbOperator.getUnreadMessageCount(getConversationId()));
        ConversationDbOperator.saveOrUpdateConversation(this);
    }

    /**
     * 删除会话的全部消息与扩展信息（会话被移除时）
     */
    public void deleteAllMessageAndExtraInfo() {
        // Deletes messages without notifying observers, unlike deleteAllMessages.
        MessageDbOperator.deleteAllMessage(getConversationId());
        ConversationExtManager manager = getExtManager();
        if (manager != null) {
            manager.deleteOnConversationRemoved();
        }
    }

    @Override
    public String getChatterURI() {
        return mBean.getContactId();
    }

    /**
     * 服务端会话ID；没有时为本地会话ID
     */
    @Override
    public String getConversationId() {
        String id = mBean.getConversationId();
        return TextUtils.isEmpty(id) ? mBean.getLocalConversationId() : id;
    }

    @Override
    public List<ISDPMessage> getEarlierMessages(ISDPMessage message, int queryAmount) {
        // Reads from the local database only; the anchor must be an SDPMessageImpl.
        return MessageDbOperator.getEarlierMessages(getConversationId(), (SDPMessageImpl) message, queryAmount);
    }

    @Override
    public Observable<QueryHistoryResult> getHistoryMessages(final long msgId, final int count) {
        // Captured once when the observable is built; a later id change affects neither the
        // request nor the filter of this observable.
        final String conversationId = getConversationId();
        // Each subscription sends one request through the core operator and takes the first result
        // on the shared subject whose conversation id matches; results for other conversations
        // pass by.
        return GetHistoryMessagePublishSubject.INSTANCE.getQueryObservable()
                .filter(new Func1<QueryHistoryResult, Boolean>() {
                    @Override
                    public Boolean call(QueryHistoryResult result) {
                        return conversationId.equals(result.conversationId);
                    }
                })
                .first()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        _IMManager.instance.getCoreOperator().getConvHistoryMessage(conversationId, msgId, count);
                    }
                });
    }

    @Override
    public void saveOrUpdateMessage(ISDPMessage message) {
        MessageDbOperator.saveOrUpdate((SDPMessageImpl) message);
    }

    /**
     * 发送消息：归入本会话、存库，再交给发送
     */
    @Override
    public boolean sendMessage(ISDPMessage msg) {
        // Other ISDPMessage implementations are refused without being stored.
        if (!(msg instanceof SDPMessageImpl)) {
            return false;
        }
        SDPMessageImpl message = (SDPMessageImpl) msg;
        // The conversation, sender and group type are set here, overwriting whatever the caller
        // set.
        message.setConversationId(getConversationId());
        message.setSender(IMSDKGlobalVariable.getCurrentUri());
        message.setEntityGroupType(EntityGroupType.getType(mBean.getEntityGroupValue()));
        // A positive caller-set time is kept; otherwise the server time is shifted into the upper
        // 32 bits, e.g. server time 3 becomes 3 << 32 = 12884901888.
        if (message.getTime() <= 0) {
            message.setTime(_IMManager.instance.getServerTime() << 32);
        }
        message.setRead(true);
        message.setStatus(MessageStatus.SEND_SENDING);
        // 客户端序号随消息存库：从库中再发的这条消息带着同一序号，服务端认得是同一条
        message.setMsgSeq(message.getMsgSeq());
        // 按内容类型编码消息体与消息头
        message.packMessage();
        // Stored in the sending state before any send is attempted, so a failure below still has a
        // record to mark failed.
        MessageDbOperator.saveOrUpdate(message);
        try {
            // Dispatched dynamically, so a single chat may queue the message instead of sending it
            // now.
            return doSend(message);
        } catch (IMException e) {
            e.printStackTrace();
            // On exception the stored record flips to failed, and onMessageSend pushes that status
            // to the conversation row and observers.
            message.setStatus(MessageStatus.SEND_FAIL);
            MessageDbOperator.saveOrUpdate(message);
            onMessageSend(message);
            return false;
        }
    }

    /**
     * 交给核心层发送（消息体按此时的内容编码），并通知会话与界面；未上传的文件先经内容服务上传，
     * 上传成功后（onSuccess）带着文件的dentry再发送
     */
    public boolean doSend(SDPMessageImpl message) throws IMException {
        // Packs again because subclasses call doSend later, after fields such as the conversation
        // id have changed.
        message.packMessage();
        // The dispatcher is told before any upload or core send starts.
        MessageDispatcher.instance.onMessageSend(message, this);
        SDPFileImpl file = message.getUploadFile();
        // The upload path is taken only when the file has no URL yet and the message itself can
        // listen for upload results; otherwise, including an already uploaded file, the message
        // goes straight to the core.
        if (file != null && TextUtils.isEmpty(file.getUrl()) && message instanceof ICSFileUploadListener) {
            file.setMessage(message);
            UploadManagerFactory.INSTANCE.getUploadManager(message.getConversationId())
                    .addUploadListener((ICSFileUploadListener) message);
            file.upload();
            // True once the upload starts; the real send happens later from the upload callback.
            return true;
        }
        // The cast requires every message sent this way to implement IMessage.
        _IMManager.instance.getCoreOperator().sendMessage((IMessage) message);
        return true;
    }

    /**
     * 消息发出（或状态改变）时：更新会话的最后消息并通知观察者
     */
    public void onMessageSend(SDPMessageImpl message) {
        // The bean is saved at once here, unlike onMessageReceived, which queues the save.
        updateLatest(message);
        ConversationDbOperator.saveOrUpdateConversation(this);
        for (IConversationObserver observer : mObservers) {
            observer.onMessageSend(message);
        }
    }

    /**
     * 收到消息时：控制消息（撤回、阅后即焚）交给控制消息处理器；其余更新最后消息与未读数（随消息的数据库动作一起保存），并通知观察者
     */
    public void onMessageReceived(SDPMessageImpl message) {
        // Control messages consumed by the processor stop here, with no last-message, unread or
        // observer update.
        if (ControlMessageProcessor.INSTACNE.processMessage(message, this)) {
            return;
        }
        updateLatest(message);
        // Only unread messages from others raise the count, by one each.
        if (!message.isRead() && !message.isFromSelf()) {
            mBean.addUnreadCount(1);
        }
        // The conversation save is queued as an action keyed by the message's local id, so it runs
        // with that message's database work rather than now.
        DbActionExecutor.INSTANCE.addAction(message.getLocalMsgID(), new UpdateConversationAction(this, false));
        for (IConversationObserver observer : mObservers) {
            observer.onMessageReceived(message);
        }
    }

    public void onMessageRecalled(SDPMessageImpl message) {
        for (IConversationObserver observer : mObservers) {
            observer.onMessageRecalled(message);
        }
    }

    private void updateLatest(SDPMessageImpl message) {
        // Equal times still replace the last message, so of two messages with the same time the
        // later one handled wins; older messages leave the fields unchanged.
        if (message.getTime() >= mBean.getLastMsgTime()) {
            mBean.setLastMsgTime(message.getTime());
            mBean.setLastMsgId(message.getLocalMsgID());
        }
    }

    @Override
    public int getUnreadMessageAmount() {
        return mBean.getUnreadCount();
    }

    @Override
    public ISDPMessage getLatestMessage() {
        return MessageDbOperator.getLatestMessage(getConversationId());
    }

    @Override
    public long getLastMsgTime() {
        return mBean.getLastMsgTime();
    }

    /**
     * 全部已读：本地标记，并把读指针移到最后一条消息
     */
    @Override
    public boolean setAllMessagesRead() {
        // The local marking result is returned whether or not the server read pointer is moved
        // below.
        boolean result = MessageDbOperator.setAllMessageRead(getConversationId());
        mBean.setUnreadCount(0);
        ConversationDbOperator.saveOrUpdateConversation(this);
        ISDPMessage latest = getLatestMessage();
        // 发送中的消息尚无服务端序号，读指针不移到它
        if (latest != null && latest.getMsgId() > 0) {
            _IMManager.instance.getCoreOperator().markReadConvMessage((IMessage) latest);
        }
        return result;
    }

    @Override
    public boolean deleteMessage(ISDPMessage message) {
        // Observers are notified only when a row was actually deleted.
        boolean result = MessageDbOperator.deleteMessage((SDPMessageImpl) message);
        if (result) {
            MessageDispatcher.instance.onMessageDeleted((SDPMessageImpl) message, getConversationId());
            for (IConversationObserver observer : mObservers) {
                observer.onMessageDeleted(message, getConversationId());
            }
        }
        return result;
    }

    /**
     * 清空本会话的消息：删除通知中消息为 null 表示整个会话被清空
     */
    @Override
    public boolean deleteAllMessages() {
        boolean result = MessageDbOperator.deleteAllMessage(getConversationId());
        if (result) {
            mBean.setUnreadCount(0);
            // The last message id is cleared but the last message time is kept, so the
            // conversation keeps its place in the compareTo order.
            mBean.setLastMsgId(null);
            ConversationDbOperator.saveOrUpdateConversation(this);
            MessageDispatcher.instance.onMessageDeleted(null, getConversationId());
            for (IConversationObserver observer : mObservers) {
                observer.onMessageDeleted(null, getConversationId());
            }
        }
        return result;
    }

    @Override
    public Observable<ISDPMessage> getLatestMsg() {
        // Deferred: the database query runs only when subscribed, on the subscriber's scheduler.
        return Observable.fromCallable(new Callable<ISDPMessage>() {
            @Override
            public ISDPMessage call() {
                return getLatestMessage();
            }
        });
    }

    @Override
    public void addConversationObserver(IConversationObserver ico) {
        // Null and already registered observers are ignored.
        if (ico != null && !mObservers.contains(ico)) {
            mObservers.add(ico);
        }
    }

    @Override
    public void removeConversationObserver(IConversationObserver ico) {
        mObservers.remove(ico);
    }

    @Override
    public boolean recallMessage(ISDPMessage message) {
        if (!(message instanceof IMessage)) {
            return false;
        }
        // Only forwards to the core; true means the request was handed off, not that the recall
        // succeeded.
        _IMManager.instance.getCoreOperator().recallMessage((IMessage) message);
        return true;
    }

    /**
     * 服务端按关键字与时间段检索本会话的历史消息，每条如取历史消息时解析；查询失败时为 null
     */
    @Override
    public List<ISDPMessage> searchHistory(String keyWord, long offset, int limit, String startTime,
                                           String endTime) throws DaoException {
        SearchHistoryMsgResult found = IMDaoManager.searchHistoryMsg(getConversationId(), keyWord, startTime,
                endTime, offset, limit);
        if (found == null) {
            return null;
        }
        List<ISDPMessage> result = new ArrayList<>();
        for (HistoryMsg msg : found.getHistoryMsgs()) {
            // Server ids and times arrive as strings, and a non-numeric one throws
            // NumberFormatException out of this method; messages that fail to decode are dropped.
            SDPMessageImpl message = MessageDecoder.parseChatContent(msg.getContent(), msg.getSender(),
                    Long.parseLong(msg.getConvMsgId()), Long.parseLong(msg.getTime()), 0, getConversationId(),
                    false, getEntityGroupTypeValue());
            if (message != null) {
                message.setIsSearch();
                result.add(message);
            }
        }
        return result;
    }

    @Override
    public boolean saveOrUpdateExtraInfo(@NonNull IConversationExt extInfo) {
        ConversationExtManager manager = getExtManager();
        // False when no manager exists, that is when the conversation has no id.
        return manager != null && manager.saveOrUpdate(extInfo);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends IConversationExt> T getExtraInfo(@NonNull Class<T> infoClass) {
        ConversationExtManager manager = getExtManager();
        // The unchecked cast relies on the manager returning an instance of infoClass.
        return manager == null ? null : (T) manager.getExtraInfo(infoClass);
    }

    @Override
    public boolean deleteExtraInfo(@NonNull IConversationExt extInfo) {
        ConversationExtManager manager = getExtManager();
        return manager != null && manager.delete(extInfo);
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mBean.getEntityGroupValue();
    }

    @Override
    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObservable(Class<T> infoClass) {
        ConversationExtManager manager = getExtManager();
        // Without a manager the observable completes at once with no items.
        return manager == null ? Observable.<Pair<T, Boolean>>empty() : manager.getExtObsavble(infoClass);
    }

    @Override
    public Observable<Integer> getUnreadCountObservable() {
        return mBean.getUnreadCoundObservable();
    }

    /**
     * 最近的会话排前
     */
    @Override
    public int compareTo(@NonNull IConversation another) {
        // Example: this at 100 and another at 200 give a diff of 100 and return 1, so the other
        // sorts first; returning the sign avoids casting the long difference to int.
        long diff = another.getLastMsgTime() - getLastMsgTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    @Override
    public String toString() {
        return "[ConversationImpl:" + mBean + "]";
    }
}
