/*
 * Implements the black-list presenter with RxJava. Each operation runs on the io scheduler, reads
 * the black list back from the local contact database, and hands the list of uris or the error to
 * the View on the main thread. Add and remove first call the friend manager and only then re-read
 * the local table, so the View sees the stored list after the change. All subscriptions share one
 * CompositeSubscription that init creates and release unsubscribes, so init must run before any of
 * the three list operations.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk._IMManager;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 黑名单：本地保存的名单，加入、移出经好友服务，完成后回报更新后的名单
 */
public class FriendBlackListPresenter implements IFriendBlackListPresenter {
    private View mView;
    /**
     * Created in init, not in the constructor, so the list operations need init first. Once
     * release has unsubscribed it, RxJava unsubscribes any later addition at once, so calls after
     * release deliver nothing.
     */
    private CompositeSubscription mSubscriptions;

    public FriendBlackListPresenter(View view) {
        mView = view;
    }

    @Override
    public void init() {
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Maps every BlackList row of the contact database to its uri, and a null result from findAll
     * becomes an empty list. Database exceptions propagate, and each caller routes them to its
     * subscriber's onError.
     */
    private static List<String> localBlackList() throws Exception {
        List<BlackList> items = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(BlackList.class);
        List<String> uris = new ArrayList<>();
        if (items != null) {
            for (BlackList item : items) {
                uris.add(item.getUri());
            }
        }
        return uris;
    }

    @Override
    public void getBlackList() {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    subscriber.onNext(localBlackList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // The error Action below forwards this to getBlackListFail on the main thread.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uris) {
                        mView.getBlackListSuccess(uris);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.getBlackListFail(throwable);
                    }
                }));
    }

    @Override
    public boolean isBlackListUser(String uri) {
        // Unlike the other operations, this runs synchronously on the caller's thread and asks the
        // friend manager instead of the local table.
        return _IMManager.instance.getMyFriends().isInBlackList(uri);
    }

    @Override
    public void addToBlackList(final String uri) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // If addBlackList throws, the local list is not re-read and the View gets
                    // addToBlackListFail instead.
                    _IMManager.instance.getMyFriends().addBlackList(uri);
                    subscriber.onNext(localBlackList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uris) {
                        mView.addToBlackListSuccess(uris);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.addToBlackListFail(throwable);
                    }
                }));
    }

    @Override
    public void deleteFromBlackList(final String uri) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    // Same order as adding: remove first, then re-read, so success reports the
                    // list as stored locally after the removal.
                    _IMManager.instance.getMyFriends().removeBlackList(uri);
                    subscriber.onNext(localBlackList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uris) {
                        mView.deleteFromBlackListSuccess(uris);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.deleteFromBlackListFail(throwable);
                    }
                }));
    }

    @Override
    public void release() {
        // The null check lets release run even if init never did.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }
}
