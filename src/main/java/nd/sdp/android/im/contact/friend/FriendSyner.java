/*
 * Pulls friends and the blacklist from the server through MyFriendsImpl.synFromServer on an RxJava
 * io thread, keeping the running sync's subscription in a single shared instance. syn and close
 * are both synchronized on that instance, so a call to syn while a sync is still subscribed is
 * skipped rather than queued, and close cancels it. The Observable emits no items; it only
 * completes or fails, and a failure is only logged.
 */
package nd.sdp.android.im.contact.friend;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 好友与黑名单的同步（在io线程，同时只有一次）
 */
public final class FriendSyner {

    private static final FriendSyner INSTANCE = new FriendSyner();

    private Subscription mSubscription;

    private FriendSyner() {

    }

    public static FriendSyner getInstance() {
        return INSTANCE;
    }

    public synchronized void syn() {
        // A subscription that is still subscribed means a sync is running, so this call returns
        // without starting another. After completion or error RxJava unsubscribes the subscriber,
        // so a later call runs a fresh sync.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    MyFriendsImpl.getInstance().synFromServer();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception thrown by the sync becomes onError, which only logs its
                    // message; nothing is retried.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("FriendSyner", "syn failed: " + e.getMessage());
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }

    public synchronized void close() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // Dropping the reference lets the next syn start a new sync straight away.
            mSubscription = null;
        }
    }
}
