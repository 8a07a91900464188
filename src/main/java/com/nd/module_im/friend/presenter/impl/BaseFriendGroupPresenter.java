/*
 * Base for presenters that reload the current account's friend groups from the IM SDK and hand
 * them to subclasses. When listening is enabled, the constructor registers for group change
 * events, and each add, remove, rename or init event is pushed into a subject debounced by 80 ms,
 * which then calls getFriendGroups on the main thread. getFriendGroups reads the group list on an
 * io thread, calling the onInitFriendGroups hook and then onFriendGroup for each group there, and
 * afterwards reports onFriendGroupChanged on the main thread. mFriendGroupList is shared with
 * subclasses and replaced on each load. release detaches the observer and cancels both
 * subscriptions.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CrashReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

abstract class BaseFriendGroupPresenter implements IFriendGroupChangedObserver{

    /**
     * Subscription of the load in progress; getFriendGroups starts a new load only when this is
     * null or already unsubscribed.
     */
    private Subscription mSubscribe;
    protected List<FriendGroup> mFriendGroupList = new ArrayList<FriendGroup>();
    /**
     * Only created when listening is enabled; it stays null otherwise, which makes
     * onInitFriendGroup do nothing.
     */
    private PublishSubject<?> mInitSubject;
    private Subscription mInitSubscribe;
    private Resources mResources;

    public BaseFriendGroupPresenter(Resources resources, boolean isLisenterFriendGroup){
        mResources = resources;
        if (isLisenterFriendGroup) {
            _IMManager.instance.getMyFriends().addFriendGroupChangedObserver(this);//监听好友组信息变化
            mInitSubject = PublishSubject.create();
            // Debounce collapses a burst of change events into one reload: for example three
            // renames arriving 30 ms apart lead to a single getFriendGroups call 80 ms after the
            // last one.
            mInitSubscribe = mInitSubject.debounce(80, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            getFriendGroups();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            CrashReportManager.postException(throwable);
                        }
                    });
        }
    }

    public BaseFriendGroupPresenter(Resources resources){
        this(resources, true);
    }

    public void release() {
        _IMManager.instance.getMyFriends().removeFriendGroupChangedObserver(this);
        if (mInitSubscribe != null) {
            mInitSubscribe.unsubscribe();
            mInitSubscribe = null;
        }
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }
    }

    /**
     * 获取好友组信息
     */
    protected void getFriendGroups(){
        // A call made while a load is still running is dropped, not queued.
        if (mSubscribe == null || mSubscribe.isUnsubscribed()) {
            mSubscribe = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    getGroupTask(subscriber);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                                   @Override
                                   public void call(Void aVoid) {
                                       // Success reports a null throwable, and failures pass the
                                       // exception to the same callback, so subclasses handle both
                                       // in one place.
                                       onFriendGroupChanged(null);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onFriendGroupChanged(throwable);
                                }
                            });
        }
    }

    private void getGroupTask(Subscriber<? super Void> subscriber){
        try {
            // Runs on an io thread, so the onInitFriendGroups and onFriendGroup hooks called below
            // also run there.
            mFriendGroupList = _IMManager.instance.getMyFriends().getFriendGroupList();
            if (mFriendGroupList != null) {
                onInitFriendGroups();
                for (FriendGroup group : mFriendGroupList) {
                    //如果是全部好友没有group名字，取默认的
                    if (group.getFriendGroupId() == 0) {
                        group.setName(mResources.getString(R.string.im_chat_friend_my_friends));
                    }
                    onFriendGroup(group);
                }
            }
            // Emitted even when the SDK returns no list, so the subclass is still notified and has
            // to handle a null mFriendGroupList.
            subscriber.onNext(null);
        } catch (Exception e) {
            // Exceptions from the SDK or from a hook take the error path, which also ends in
            // onFriendGroupChanged.
            subscriber.onError(e);
        }
    }

    /**
     * Hook called once per non-null read, before any onFriendGroup call, so subclasses can reset
     * their per-load state here.
     */
    protected void onInitFriendGroups(){

    }

    protected abstract void onFriendGroupChanged(Throwable throwable);

    protected void onFriendGroup(FriendGroup group){

    }

    /**
     * Every group change callback funnels here and only feeds the debounced subject; nothing
     * reloads when listening was disabled.
     */
    @Override
    public void onInitFriendGroup() {
        if (mInitSubject != null) {
            mInitSubject.onNext(null);
        }
    }

    @Override
    public void onAddFriendGroup(FriendGroup friendGroup) {
        onInitFriendGroup();
    }

    @Override
    public void onRemoveFriendGroup(long l) {
        onInitFriendGroup();
    }

    @Override
    public void onRenameFriendGroup(FriendGroup friendGroup) {
        onInitFriendGroup();
    }
}
