/*
 * Keeps a view's sorted list of subscription-account conversations in step with the IM SDK's
 * conversation stream. init registers an official-account status observer, and getSubPsp
 * subscribes to the conversations observable. On an IO thread, each emitted list is filtered to
 * conversations that have a last message time and belong to a subscribed account, then converted
 * and sorted. On the main thread the view's SortedList is reconciled with the result. An account
 * change for a subscription account calls getSubPsp again, and quit undoes both the observer
 * registration and any live request.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.v7.util.SortedList;

import com.nd.module_im.im.presenter.ISubPspPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 订阅号的业务，跟热聊信息相关，需要监听热聊会话的变化，监听、同时刷新的数据源也是热聊会话的动态
 *
 */
public class SubPspPresenter implements ISubPspPresenter {

    /**
     * Supplies the SortedList that results are merged into and receives the progress show and
     * dismiss calls.
     */
    private ISubPspPresenter.IView mView;
    /**
     * Null means no request is live; getSubPsp sets it, and quit or the error handler clears it.
     */
    private Subscription mGetSubPsps;//获取热聊会话
    /**
     * One factory instance converts the conversations of every emission.
     */
    private final RecentConversationFactory mRecentConversationFactory;

    public SubPspPresenter(IView view) {
        this.mView = view;
        this.mRecentConversationFactory = new RecentConversationFactory();
    }

    @Override
    public void init() {
        // Registers the observer field instance; quit removes that same instance, so the two calls
        // must be paired.
        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
    }

    @Override
    public void quit() {
        // Unsubscribing also stops later emissions from touching the view after quit.
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
        if (mGetSubPsps != null) {
            mGetSubPsps.unsubscribe();
            mGetSubPsps = null;
        }
    }

    /**
     * A new request starts only while mGetSubPsps is null. Only quit() or a failed request sets it
     * back to null, so while a subscription is live, later calls (including refresh()) do nothing.
     */
    @Override
    public void getSubPsp(boolean isShowProgressDialog) {
        //增加判空，避免重复创建多个请求
        if (mGetSubPsps == null) {
            // Progress is shown only on request, but the first result or an error always calls
            // dismissProgress.
            if (isShowProgressDialog) {
                mView.showProgress();
            }
            //获取所有热聊会话
            mGetSubPsps = _IMManager.instance.getObservableConversations()
                    .map(new Func1<List<IConversation>, List<IRecentConversation>>() {
                        // Runs on an IO thread because of subscribeOn, once for each list the
                        // observable emits; its result is delivered on the main thread.
                        @Override
                        public List<IRecentConversation> call(List<IConversation> iConversations) {
                            // The subscribed list is fetched again on every emission, so the
                            // filter follows the latest subscriptions.
                            List<OfficialAccountDetail> subPsps = MyOfficialAccounts.INSTANCE
                                    .getSubscribeListByPage(OfficialAccountType.TYPE_SUB, 0, -1);

                            List<IRecentConversation> recentConversations = new ArrayList<>();
                            //过滤出订阅号会话，创建
                            for (IConversation conversation : iConversations) {
                                //过滤掉无消息的会话
                                if (conversation.getLastMsgTime() != 0
                                        && ConversationUtils.isSubPsp(subPsps, conversation.getConversationId())) {
                                    try {
                                        IRecentConversation iRecentConversation = mRecentConversationFactory.create(conversation);
                                        recentConversations.add(iRecentConversation);
                                    } catch (RecentConversationFactory.CreateRecentConversationException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            //重新排序
                            Collections.sort(recentConversations);
                            // Sorted by the natural ordering of IRecentConversation, which it must
                            // implement for Collections.sort.
                            return recentConversations;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<IRecentConversation>>() {
                        @Override
                        public void call(List<IRecentConversation> recentConversations) {
                            // Runs on the main thread, where the view's SortedList is modified.
                            SortedList<IRecentConversation> sortedList = mView.getSortedList();
                            //批量更新
                            sortedList.beginBatchedUpdates();
                            //删除新列表中没有的；从后往前遍历，删除时不会跳过元素
                            for (int i = sortedList.size() - 1; i >= 0; i--) {
                                // Membership is tested with equals against every new item, which
                                // costs size times count comparisons. Example: existing [A,B,C]
                                // and new [A,C,D] remove only B, then A, C and D are all added.
                                IRecentConversation existingObject = sortedList.get(i);
                                boolean isExisting = false;
                                for (IRecentConversation newObject : recentConversations) {
                                    if (existingObject.equals(newObject)) {
                                        isExisting = true;
                                        break;
                                    }
                                }
                                if (!isExisting) {
                                    //先将原来的去掉
                                    sortedList.removeItemAt(i);
                                }
                            }
                            //然后，全量添加
                            for (IRecentConversation recentConversation : recentConversations) {
                                // Items already present are added again, so the view's SortedList
                                // callback has to recognise them as the same item.
                                sortedList.add(recentConversation);
                            }
                            // Closing the batch sends the removals and additions as combined
                            // change notifications.
                            sortedList.endBatchedUpdates();
                            mView.dismissProgress();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mView.dismissProgress();
                            // Clearing the field lets the next getSubPsp start a new request;
                            // after a successful result the field stays set and the stream stays
                            // live.
                            mGetSubPsps = null;
                        }
                    });
        }
    }

    /**
     * Only onOfficialAccountChanged reacts; the other callbacks are empty.
     */
    private IOAStatusObserver mIOAStatusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail account) {
            refreshListForPspChage(account.getPsp_id());
        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {
        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountCanceled(long pspid) {

        }
    };

    /**
     * Passes false so no progress is shown; because of the null guard, it starts a request only
     * when none is live.
     */
    private void refresh() {
        getSubPsp(false);
    }

    /**
     * 当订阅的PSP发生变化时，刷新列表
     */
    private void refreshListForPspChage(long pspId) {
        // Changes to accounts that are not subscription accounts are ignored.
        if (isSubPspByPspId(pspId)) {
            refresh();
        }
    }

    /**
     * 判断某个psp是否为已订阅的PSP
     */
    private boolean isSubPspByPspId(long pspId) {
        OfficialAccountDetail officialAccountDetail = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
        // Unknown accounts give null and thus false; otherwise the result is true only when
        // getType() equals the string "SUB".
        return officialAccountDetail != null && officialAccountDetail.getType().equals("SUB");
    }
}
