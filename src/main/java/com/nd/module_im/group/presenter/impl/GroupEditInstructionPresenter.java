/*
 * Edits and reloads a group's introduction text for a view. modify sends the new text to the IM
 * SDK's group modification observable under the "introduction" key, and fresh reads that same key
 * from the locally cached group's extended info. Both do their work on the io scheduler and report
 * on the Android main thread, through toast and setInfo on the view. Every subscription goes into
 * one CompositeSubscription, so cannelAll cancels all pending requests in one step.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群组说明编辑业务
 */
public class GroupEditInstructionPresenter implements IGroupMessagePresenter {
    /**
     * Collects every modify and fresh subscription. Once cannelAll has unsubscribed it, RxJava
     * unsubscribes any subscription added later as soon as it is added.
     */
    private CompositeSubscription mCompositeSubscription;
    private long mGroupId;
    private IGroupMessagePresenter.View mView;
    private Context mContext;

    public GroupEditInstructionPresenter(IGroupMessagePresenter.View view, Context pContext, long pGid) {
        mCompositeSubscription = new CompositeSubscription();
        mGroupId = pGid;
        mView = view;
        mContext = pContext;
    }

    @Override
    public void modify(String pStr) {
        // The SDK emits the changed group fields as a map. The same "introduction" key names the
        // field to change and is read back in onNext, so the view shows the value from the
        // returned map rather than pStr.
        Subscription modificationIntroductionSubscription = _IMManager.instance.getMyGroups()
                .getModificationObservable(mGroupId, "introduction", pStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is passed together with the modify-introduction error
                        // resource, so the toast text depends on GroupExceptionUtil.
                        String errorStr = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_modify_group_intro_error);
                        mView.toast(errorStr);
                    }

                    @Override
                    public void onNext(Map<String, Object> groupInfo) {
                        mView.toast(mContext.getString(R.string.im_chat_modify_group_introduction_success));
                        mView.setInfo((String)groupInfo.get("introduction"));
                    }
                });
        mCompositeSubscription.add(modificationIntroductionSubscription);
    }

    @Override
    public void fresh() {
        Subscription getIntroductionSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                /**Not Use Subscriber.unsubscribe Now**/
                if(!subscriber.isUnsubscribed()) {
                    // Defaults to empty, but a group whose extended info has no "introduction" key
                    // gives null from the map, and null then reaches setInfo.
                    String content = "";
                    try {
                        // Reads only the local group cache and makes no network request, so the
                        // view shows whatever the SDK last stored.
                        content = (String) _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId).getGroupExtInfo().get("introduction");
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(content);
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
                        String errorStr = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
                        mView.toast(errorStr);
                    }

                    @Override
                    public void onNext(String content) {
                        // Shows the stored text without a toast, unlike a successful modify.
                        mView.setInfo(content);
                    }
                });
        mCompositeSubscription.add(getIntroductionSubscription);
    }

    @Override
    public void cannelAll() {
        mCompositeSubscription.unsubscribe();
    }
}
