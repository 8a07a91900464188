/*
 * Caches the burn messages of one conversation, keyed by local message id, and loads each from the
 * database on its first lookup. Only burn messages received from others and not recalled are
 * cached. startTiming marks a message read, starts the shared one-second timer in
 * MessageBurnerFactory, deletes the message from the database and passes it to the core operator.
 * On each tick the factory calls timing(), which counts read messages down and, at zero, drops
 * them from the cache and deletes them from the conversation. stopTiming resets a countdown but
 * leaves the message read, so getBurningMessage() still lists it.
 */
package nd.sdp.android.im.core.im.messageBurn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 焚毁消息管理，启动计时，停止计时，焚毁消息
 */
public class MessageBurner implements IMessageBurner {
    /**
     * Entries are added only by getBurningMessage(String) and leave through expiry, remove or
     * clear.
     */
    private final ConcurrentHashMap<String, BurningMessage> mBurningMessage = new ConcurrentHashMap<>();

    private String mConversationId;

    public MessageBurner(@NonNull String conversationId){
        mConversationId = conversationId;
    }

    public void timing(){
        // Iterates over a copy, so entries removed in this pass or by other threads do not disturb
        // the loop.
        List<BurningMessage> burningMessageList = new ArrayList<>(mBurningMessage.values());
        for(BurningMessage message : burningMessageList){
            if(message.isRead()){
                message.timing();
                int remainTime = message.getRemainTime();
                // A message with 1 second left reaches 0 on this tick and is dropped; a default of
                // 0 or less goes negative on the first tick and is dropped at once.
                if(remainTime <= 0){
                    mBurningMessage.remove(message.getMessage().getLocalMsgID());
                    // If the conversation can no longer be found, the message is only dropped from
                    // the cache.
                    IConversation conversation = _IMManager.instance.getConversation(mConversationId);
                    if(conversation != null){
                        conversation.deleteMessage(message.getMessage());
                    }
                }
            }
        }
    }

    @NonNull
    public List<ISDPMessage> getBurningMessage(){
        // Only read messages count; the factory's timer sums the sizes of these lists across all
        // conversations to decide whether to keep running.
        List<BurningMessage> burningMessageList = new ArrayList<>(mBurningMessage.values());
        List<ISDPMessage> messageList = new ArrayList<>();
        for(BurningMessage message : burningMessageList){
            if(message.isRead()){
                messageList.add(message.getMessage());
            }
        }
        return messageList;
    }

    public void remove(String localMsgId){
        // ConcurrentHashMap throws NullPointerException for null keys, hence the guard here and in
        // the lookups below.
        if(localMsgId != null){
            mBurningMessage.remove(localMsgId);
        }
    }

    public void clear(){
        mBurningMessage.clear();
    }

    /**
     * 获取消息焚毁剩余计时Observable，如果Observable被取消订阅了，不影响焚毁计时
     * @param localMsgId 焚毁消息的localMsgId
     * @return Observable, 先产生当前剩余时间，之后产生持续减一的int值；不是焚毁消息时返回null
     */
    @Override
    public Observable<Integer> getRemainTimeObservable(String localMsgId){
        BurningMessage message = getBurningMessage(localMsgId);
        return message == null ? null : message.getRemainTimeObservable();
    }

    /**
     * 获取焚毁消息，如果这条消息是焚毁消息，返回焚毁消息，否则返回null。首次获取时从数据库读取并缓存。
     * @param localMsgId 焚毁消息的localMsgId
     * @return 焚毁消息
     */
    @Nullable
    protected BurningMessage getBurningMessage(String localMsgId){
        if(localMsgId == null){
            return null;
        }
        BurningMessage message = mBurningMessage.get(localMsgId);
        if(message == null){
            SDPMessageImpl messageImpl = MessageDbOperator.getMessageByLocalMsgId(mConversationId, localMsgId);
            // Caches only messages that are flagged as burn, were not sent by the current user,
            // and whose recall flag is neither RECALL_SUCCESS nor RECALL_RECEIVED; anything else
            // returns null and is looked up in the database again on every call.
            if(messageImpl != null && messageImpl.isBurn() && !messageImpl.isFromSelf() && messageImpl.getRecallFlag() != RecallFlag.RECALL_SUCCESS.getValue() && messageImpl.getRecallFlag() != RecallFlag.RECALL_RECEIVED.getValue()){
                message = new BurningMessage(messageImpl);
                mBurningMessage.put(localMsgId, message);
            }
        }
        return message;
    }

    /**
     * 停止焚毁计时，重置剩余时间为默认时间。
     * @param localMsgId 焚毁消息的localMsgId
     * @return 是否停止倒计时成功
     */
    @Override
    public boolean stopTiming(String localMsgId){
        BurningMessage burningMessage = getBurningMessage(localMsgId);
        if(burningMessage != null){
            burningMessage.stopTiming();
            return true;
        }
        return false;
    }

    /**
     * 开始焚毁倒计时，调用此方法会清空该条消息的数据库缓存，消息倒计时结束之后会从会话中删除该消息。
     * @param localMsgId 焚毁消息的localMsgId
     */
    @Override
    public void startTiming(String localMsgId){
        BurningMessage message = getBurningMessage(localMsgId);
        if(message != null){
            message.startTiming();
            // startTimer does nothing while the interval is already running, so calling it for
            // each message is harmless.
            MessageBurnerFactory.INSTANCE.startTimer();
            // Once the database row is deleted, the in-memory entry is the only copy, so after
            // remove or clear a later lookup finds nothing and returns null.
            MessageDbOperator.deleteMessage(message.getMessage());
            _IMManager.instance.getCoreOperator().burnMessage(message.getMessage());
        }
    }

    /**
     * 判断该条焚毁消息是否是倒计时状态，如果已经从未读状态变为已读而且已经开始倒计时了，调用这个方法就会返回true
     * @param localMsgId 焚毁消息的localMsgId
     */
    @Override
    public boolean isBurning(String localMsgId){
        boolean isBurning = false;
        if(localMsgId != null){
            // Reads the cache directly instead of going through getBurningMessage, so no database
            // load happens and an uncached id gives false.
            BurningMessage message = mBurningMessage.get(localMsgId);
            if(message != null){
                isBurning = message.isRead();
            }
        }
        return isBurning;
    }

    /**
     * 获取焚毁消息剩余时间，焚毁开始之前返回焚毁总时间，焚毁开始之后返回剩余焚毁时间
     * @param localMsgId 焚毁消息的localMsgId
     */
    @Override
    public int getRemainTime(String localMsgId){
        BurningMessage message = getBurningMessage(localMsgId);
        // Gives 0 for a null id, a message not found, or one that does not qualify as a burn
        // message.
        return  message == null ? 0 : message.getRemainTime();
    }
}
