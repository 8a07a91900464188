/*
 * Routes IM events (connection status, received, sent, deleted and recalled messages, forced
 * logout) to registered IIMObserver instances and to Rx subjects. Each on* method first does its
 * side work, such as resending unsent requests on reconnect, saving or deleting picture keys, or
 * updating the conversation. It then posts a typed Message to a Handler bound to the main looper,
 * so observer callbacks run on the UI thread whatever thread called in. Several events are also
 * pushed to a BehaviorSubject at once, on the caller's thread. The observer Vector is shared
 * between callers and the main thread.
 */
package nd.sdp.android.im.core.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * 消息分发者,负责收发消息通知<br/>
 * 通过集合管理所有观察者，并通过Handler在主线程通知观察者
 */
public enum MessageDispatcher {
    instance;

    /**
     * These codes are the what values that handleMessage switches on; each must stay distinct, and
     * a new event needs both a code and a matching case.
     */
    private static final int ON_RECEIVE = 1;           //接收消息回调
    private static final int ON_SEND = 2;           //发送消息回调
    private static final int ON_DELETE = 4;         //删除消息回调
    private static final int ON_NETWORK = 5;        //网络状态变化回调
    private static final int ON_OFFLINE = 6;        //强制下线回调
    private static final int ON_QUERY_STATUS = 7;   //查询状态回调
    private static final int ON_RECALL = 8;   //撤回消息回调

    /**
     * Void subject, so force-offline events are emitted as null. clear() swaps in a new instance,
     * so subscribers taken before clear() never see later events.
     */
    private BehaviorSubject<Void> mForceOfflinePublishSubject = BehaviorSubject.create();
    /**
     * Serialized so that status updates arriving from different threads call onNext one at a time;
     * as a BehaviorSubject it replays the latest status to new subscribers.
     */
    private Subject<IMConnectionStatus, IMConnectionStatus> mIMConnectionStatusPublishSubject = BehaviorSubject.<IMConnectionStatus>create().toSerialized();
    /**
     * Only carries messages whose isNeedShowInConversation() is true, the same filter the handler
     * applies for observers.
     */
    private BehaviorSubject<ISDPMessage> mReceivedSubject = BehaviorSubject.create();
    private BehaviorSubject<ISDPMessage> mRecalledSubject = BehaviorSubject.create();

    /**
     * Vector gives synchronized add, remove and copy, because observers are registered from any
     * thread but read on the main thread.
     */
    private final Vector<IIMObserver> mIimObservers;
    private DispatchHandler mDispatchHandler;

    MessageDispatcher() {
        this.mIimObservers = new Vector<>();
        // Bound to the main looper, so every observer callback below runs on the UI thread.
        this.mDispatchHandler = new DispatchHandler(Looper.getMainLooper());
    }

    /**
     * 清空界面输出的IMObserver
     */
    public void clear() {
        if(mDispatchHandler != null) {
            // A null token removes every pending callback and message, so events queued before
            // clear() never reach observers. The force-offline subject is reset below; the other
            // Rx subjects keep their last values.
            mDispatchHandler.removeCallbacksAndMessages(null);
        }
        // A new subject replaces the old one instead of completing it, so later getForceOffline()
        // calls start without the replayed offline event.
        mForceOfflinePublishSubject = BehaviorSubject.create();
        mIimObservers.clear();
    }

    /**
     * 添加观察者
     *
     * @param iimObserver 观察者
     */
    public void addIMObserver(IIMObserver iimObserver) {
        // Null and already registered observers are ignored, so one observer gets each event at
        // most once.
        if (iimObserver != null && !mIimObservers.contains(iimObserver)) {
            mIimObservers.add(iimObserver);
        }
    }


    /**
     * 删除观察者
     *
     * @param iimObserver 观察者
     */
    public void removeIMObserver(IIMObserver iimObserver) {
        if (iimObserver != null) {
            mIimObservers.remove(iimObserver);
        }
    }

    /**
     * IM状态改变
     */
    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        if (status != null) {
            // On CONNECT or RECEIVING, unsent requests are resent before any observer hears of the
            // new status.
            if (status == IMConnectionStatus.CONNECT || status == IMConnectionStatus.RECEIVING) {
                //如果连接恢复正常，发送未发出消息
                ConversationRequester.sendUnSendRequest();
            }
            // Observers get the status later, on the main thread, while the subject below emits at
            // once; Rx subscribers can therefore see it first.
            Message msg = mDispatchHandler.obtainMessage(ON_NETWORK);
            msg.obj = status;
            mDispatchHandler.sendMessage(msg);
            mIMConnectionStatusPublishSubject.onNext(status);
        }
    }

    /**
     * 收到消息
     *
     * @param message 消息内容
     * @param pConversation 会话实体
     */
    public void onMessageReceived(ISDPMessage message, IConversation pConversation) {
        if (message != null) {
            // Assumes every message is an SDPMessageImpl; any other ISDPMessage fails this cast.
            if(((SDPMessageImpl)message).isNeedShowInConversation()){
                mReceivedSubject.onNext(message);
            }
            // Posted whatever the show flag is; the handler checks it again before calling
            // observers.
            Message msg = mDispatchHandler.obtainMessage(ON_RECEIVE);
            msg.obj = message;
            mDispatchHandler.sendMessage(msg);
        }
    }

    /**
     * 发送消息
     *
     * @param message 消息内容
     * @param pConversation 会话
     */
    public void onMessageSend(SDPMessageImpl message, IConversation pConversation) {
        if (message != null) {
            // The picture key is stored and the conversation updated synchronously on the caller's
            // thread, before observers are notified on the main thread.
            PictureKeyTableOperator.savePictureKey(message);
            if(pConversation != null){
                ((ConversationImpl)pConversation).onMessageSend(message);
            }
            Message msg = mDispatchHandler.obtainMessage(ON_SEND);
            msg.obj = message;
            mDispatchHandler.sendMessage(msg);
        }
    }

    /**
     * 删除消息表中的消息后调用此方法
     *
     * @param message 消息实体
     */
    public void onMessageDeleted(SDPMessageImpl message, String pConversationId) {
        // Picture keys are removed first; the message is not null-checked here.
        PictureKeyTableOperator.deletePictureKey(message, pConversationId, true);

        // Message.obj holds one object, so the message and the conversation id travel as a
        // two-element array; the handler reads index 0 as the message and index 1 as the id.
        Object[] data = new Object[2];
        data[0] = message;
        data[1] = pConversationId;

        Message msg = mDispatchHandler.obtainMessage(ON_DELETE);
        msg.obj = data;
        mDispatchHandler.sendMessage(msg);
    }

    /**
     * 强制下线调用此方法
     */
    public void onForceOffLine() {
        // Observers are reached through the handler and Rx subscribers through the subject; the
        // subject emits null since its type is Void.
        mDispatchHandler.sendEmptyMessage(ON_OFFLINE);
        mForceOfflinePublishSubject.onNext(null);
    }

    /**
     * 分发给 ui 刷新的 message
     */
    public void dispatchRefreshUIMessage() {
        // The REFRESH_UI control message goes through the normal receive path without a
        // conversation; it reaches observers and the received subject only if it reports
        // isNeedShowInConversation() as true.
        ISDPMessage message = MessageFactory.createControlMessage(ControlType.REFRESH_UI);
        onMessageReceived(message, null);
    }


    /**
     * 消息被撤回后调用此方法
     *
     * @param message 消息实体
     */
    public void onMessageRecalled(SDPMessageImpl message) {
        // Only RECALL_RECEIVED or RECALL_SUCCESS is dispatched; any other recall flag is dropped
        // with no notification.
        if (message != null && (message.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue() ||message.getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue())) {
            mRecalledSubject.onNext(message);
            Message msg = mDispatchHandler.obtainMessage(ON_RECALL);
            msg.obj = message;
            mDispatchHandler.sendMessage(msg);
        }
    }

    /**
     * Each getter hides the subject behind asObservable(), so callers can subscribe but cannot
     * emit; BehaviorSubject replays the last value to new subscribers.
     */
    public Observable<IMConnectionStatus> getIMConnectionStatus() {
        return mIMConnectionStatusPublishSubject.asObservable();
    }

    public Observable<Void> getForceOffline() {
        return mForceOfflinePublishSubject.asObservable();
    }

    public Observable<ISDPMessage> getMsgReceived() {
        return mReceivedSubject.asObservable();
    }

    public Observable<ISDPMessage> getMsgRecalled() {
        return mRecalledSubject.asObservable();
    }

    /**
     * 观察者Handler
     */
    private class DispatchHandler extends Handler {
        public DispatchHandler(Looper pLooper) {
            super(pLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no observers the event is dropped, not kept for observers registered later.
            if (mIimObservers == null || mIimObservers.isEmpty()) {
                return;
            }
            //避免在接口回调中修改导致的集合中元素变化
            ArrayList<IIMObserver> observerList = new ArrayList<>();
            // The snapshot is taken under the Vector's lock, so an observer that removes itself
            // during a callback still gets the current event.
            observerList.addAll(mIimObservers);
            switch (msg.what) {
                // 接受消息
                case ON_RECEIVE:
                    SDPMessageImpl receivedMessage = (SDPMessageImpl) msg.obj;
                    // Example: a message with isNeedShowInConversation() false is posted by
                    // onMessageReceived but skipped here, so no observer sees it.
                    boolean show = receivedMessage.isNeedShowInConversation();
                    if(show){
                        for (IIMObserver messageObserver : observerList) {
                            messageObserver.onMessageReceived(receivedMessage);
                        }
                    }
                    break;

                // 发送消息
                case ON_SEND:
                    SDPMessageImpl sendMessage = (SDPMessageImpl) msg.obj;
                    if(sendMessage.isNeedShowInConversation()){
                        for (IIMObserver messageObserver : observerList) {
                            messageObserver.onMessageSend(sendMessage);
                        }
                    }
                    break;
                // 删除消息
                case ON_DELETE:
                    Object[] data = (Object[]) msg.obj;
                    for (IIMObserver messageObserver : observerList) {
                        // Unpacks the array built in onMessageDeleted; order of the elements must
                        // match.
                        messageObserver.onMessageDeleted((SDPMessageImpl)data[0], (String)data[1]);
                    }
                    break;
                // 网络连接状态
                case ON_NETWORK:
                    IMConnectionStatus status = (IMConnectionStatus) msg.obj;
                    for (IIMObserver messageObserver : observerList) {
                        messageObserver.onIMConnectionStatusChanged(status);
                    }
                    break;
                // 强制下线
                case ON_OFFLINE:
                    for (IIMObserver messageObserver : observerList) {
                        messageObserver.onForceOffLine();
                    }
                    break;
                // 撤消消息
                case ON_RECALL:
                    SDPMessageImpl recallMessage = (SDPMessageImpl) msg.obj;
                    for (IIMObserver messageObserver : observerList) {
                        messageObserver.onMessageRecalled(recallMessage);
                    }
                    break;
                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }

}
