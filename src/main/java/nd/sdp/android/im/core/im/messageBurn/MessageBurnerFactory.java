/*
 * Singleton holding one MessageBurner per conversation id and one shared one-second RxJava
 * interval. On each tick it runs timing() on every burner and adds up their read messages. When
 * the total is zero, the interval unsubscribes itself, then starts again if a message became read
 * in the meantime. MessageBurner.startTiming calls startTimer, so the timer runs only while some
 * countdown may exist.
 */
package nd.sdp.android.im.core.im.messageBurn;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 消息焚毁器工厂，使用工厂获取焚毁消息焚毁器
 */
public enum MessageBurnerFactory {
    INSTANCE;

    /**
     * Burners are never removed one by one; only clearAll empties the map.
     */
    private ConcurrentHashMap<String, MessageBurner> mBurnerMap = new ConcurrentHashMap<>();

    private Subscription mSubscription;


    /**
     * 获取焚毁器
     * @param conversation 焚毁器所属会话
     * @return 消息焚毁器
     */
    public IMessageBurner getMessageBurner(IConversation conversation){
        if(conversation == null){
            return null;
        }else{
            MessageBurner burner = mBurnerMap.get(conversation.getConversationId());
            // putIfAbsent keeps the first burner stored, so concurrent callers share one instance.
            if(burner == null){
                burner = new MessageBurner(conversation.getConversationId());
                MessageBurner existing = mBurnerMap.putIfAbsent(conversation.getConversationId(), burner);
                if(existing != null){
                    burner = existing;
                }
            }
            return burner;
        }
    }

    /**
     * 开启焚毁统计定时器，没有焚毁中的消息时自动关闭
     */
    public synchronized void startTimer(){
        // synchronized makes this check and the assignment one step, so repeated calls never stack
        // a second interval on a live one.
        if(mSubscription == null || mSubscription.isUnsubscribed()){
            // Observable.interval ticks on a background scheduler, which is why the maps used here
            // are concurrent.
            mSubscription = Observable.interval(1, TimeUnit.SECONDS).subscribe(
                    new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int burningMessageCount = 0;
                            for(MessageBurner messageBurner : mBurnerMap.values()){
                                messageBurner.timing();
                                burningMessageCount += messageBurner.getBurningMessage().size();
                            }

                            // Between the count and the unsubscribe, a startTimer call from
                            // another thread sees a live subscription and returns without acting.
                            // The re-check below restarts the timer so that newly read message
                            // still counts down.
                            if(burningMessageCount <= 0){
                                mSubscription.unsubscribe();
                                for(MessageBurner messageBurner : mBurnerMap.values()){
                                    if(messageBurner.getBurningMessage().size() > 0){
                                        // mSubscription is now unsubscribed, so startTimer creates
                                        // a fresh interval.
                                        startTimer();
                                        break;
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 清空所有焚毁器
     */
    public void clearAll(){
        // Does not stop the interval; its next tick finds no burners, counts zero and
        // unsubscribes.
        mBurnerMap.clear();
    }

}
