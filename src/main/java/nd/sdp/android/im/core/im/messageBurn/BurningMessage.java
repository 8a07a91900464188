/*
 * Wraps one received burn-after-reading message with a countdown. The remaining time starts at the
 * message's default, and each timing() call lowers it by one and pushes the new value to
 * subscribers while burning is on. startTiming marks the message read and turns counting on;
 * stopTiming turns counting off and resets the time. Equality and hashing go through the wrapped
 * message, so two wrappers of one message count as the same key.
 */
package nd.sdp.android.im.core.im.messageBurn;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BurningMessage{
    private SDPMessageImpl mMessage;

    @Transient
    protected boolean mIsBurning = true;

    private int mRemainTime;

    @Transient
    private transient PublishSubject<Integer> mBurnTimeSubject = PublishSubject.create();

    private boolean mIsRead = false;

    public BurningMessage(@NonNull SDPMessageImpl message){
        mMessage = message;
        mRemainTime = message.getDefaultRemainTime();
    }

    public Observable<Integer> getRemainTimeObservable(){
        // Observable.just captures mRemainTime when this method is called, not when it is
        // subscribed. The subject does not replay, so a subscriber gets that captured value
        // followed by only the decrements made after it subscribed.
        return  Observable.merge(Observable.just(mRemainTime), mBurnTimeSubject.asObservable());
    }

    public synchronized void timing(){
        if(mIsBurning){
            mRemainTime--;
            mBurnTimeSubject.onNext(mRemainTime);
        }
    }

    public void startTiming(){
        mIsBurning = true;
        mIsRead = true;
    }

    public synchronized void stopTiming(){
        mIsBurning = false;
        // After this, timing() does nothing and the time reads the default again, e.g. 10 counted
        // down to 4 reads 10. startTiming turns counting back on but does not reset the time.
        mRemainTime = mMessage.getDefaultRemainTime();
    }

    public int getRemainTime() {
        return mRemainTime;
    }

    public SDPMessageImpl getMessage(){
        return mMessage;
    }

    public boolean isRead() {
        return mIsRead;
    }

    @Override
    public boolean equals(Object object){
        if(this == object){
            return true;
        }else if(!(object instanceof BurningMessage)){
            return false;
        }else {
            BurningMessage that = (BurningMessage)object;
            return mMessage.equals(that.mMessage);
        }
    }

    @Override
    public int hashCode(){
        return mMessage.hashCode();
    }
}
