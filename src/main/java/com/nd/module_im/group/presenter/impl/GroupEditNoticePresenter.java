/*
 * Posts and reloads a group's notice for a view. modify looks the group up in the local cache and
 * calls postNotice with the new text. A thrown ResourceException or a null notice is reported
 * through onError. fresh reads the "notice" entry from the cached group's extended info. Both run
 * on the io scheduler and report on the Android main thread through toast and setInfo on the view.
 * The subscriptions share one CompositeSubscription, which cannelAll unsubscribes in one step.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupNotice;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群组公告编辑业务
 */
public class GroupEditNoticePresenter implements IGroupMessagePresenter {
    /**
     * Holds the subscriptions from both modify and fresh. After cannelAll, RxJava unsubscribes any
     * subscription added to it immediately.
     */
    private CompositeSubscription mCompositeSubscription;
    private long mGroupId;
    private View mView;
    private Context mContext;

    public GroupEditNoticePresenter(View view, Context pContext, long pGid) {
        mCompositeSubscription = new CompositeSubscription();
        mGroupId = pGid;
        mView = view;
        mContext = pContext;
    }

    @Override
    public void modify(String pStr) {
        // Java before lambdas lets an anonymous class capture only final locals, hence this copy
        // of pStr.
        final String noticeStr = pStr;
        Subscription modifyNoticeSubscription = Observable.create(new Observable.OnSubscribe<GroupNotice>() {
            @Override
            public void call(Subscriber<? super GroupNotice> subscriber) {
                /**Not Use Subscriber.unsubscribe Now**/
                if(!subscriber.isUnsubscribed()) {
                    // Uses the local cache only. GroupMemberBasePresenter.fresh, by contrast, also
                    // tries getGroup when the cache misses.
                    Group sdkGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                    GroupNotice groupNotice = null;
                    try {
                        // postNotice runs on the io thread because of subscribeOn below, so this
                        // blocking call stays off the main thread.
                        groupNotice = sdkGroup.postNotice(noticeStr);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    // A postNotice call that returns null without throwing is also treated as
                    // failure, through a bare Throwable that carries no message of its own.
                    if (groupNotice == null) {
                        subscriber.onError(new Throwable());
                    }
                    else {
                        subscriber.onNext(groupNotice);
                        subscriber.onCompleted();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupNotice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorStr = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_notice_create_failed);
                        mView.toast(errorStr);
                    }

                    @Override
                    public void onNext(GroupNotice groupNotice) {
                        // The view gets the content of the notice that postNotice returned, not
                        // noticeStr itself.
                        mView.toast(mContext.getString(R.string.im_chat_group_notice_create_ok));
                        mView.setInfo(groupNotice.getContent());
                    }
                });
        mCompositeSubscription.add(modifyNoticeSubscription);
    }

    @Override
    public void fresh() {
        Subscription getNoticeSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                /**Not Use Subscriber.unsubscribe Now**/
                if(!subscriber.isUnsubscribed()) {
                    // Defaults to empty. A missing "notice" key gives null from the map rather
                    // than this value.
                    String noticeStr = "";
                    try {
                        // Uses the same extended-info map as the introduction presenter, but with
                        // the key "notice".
                        noticeStr = (String) _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId).getGroupExtInfo().get("notice");

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(noticeStr);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the generic fetch-group-detail failure string, the same one the
                        // introduction presenter's fresh uses.
                        String errorStr = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
                        mView.toast(errorStr);
                    }

                    @Override
                    public void onNext(String groupNotice) {
                        mView.setInfo(groupNotice);
                    }
                });
        mCompositeSubscription.add(getNoticeSubscription);
    }

    @Override
    public void cannelAll() {
        mCompositeSubscription.unsubscribe();
    }
}
