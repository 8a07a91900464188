/*
 * Loads every user of the current account's organization and hands the list to the view.
 * getAllUser shows the pending indicator, runs getUser on an io thread and delivers the result,
 * the error message and the pending dismissal on the main thread. mGetUserSub doubles as an
 * in-flight flag: it is set while a load runs and cleared on completion, on error or by quit, so
 * only one load runs at a time.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.friend.presenter.ICloudContactPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudContactPresenter implements ICloudContactPresenter {
    private Context mContext;
    private IView mView;

    private Subscription mGetUserSub;

    public CloudContactPresenter(Context context, IView view) {
        mView = view;
        mContext = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void quit() {
        // Cancels a running load and clears the field so that a later getAllUser can start again.
        if (mGetUserSub != null) {
            mGetUserSub.unsubscribe();
            mGetUserSub = null;
        }
    }

    private List<User> getUser() throws Exception {
        //是否有网络
        boolean isFromServer = NetWorkUtils.isNetworkAvaiable(mContext);

        // The organization comes from the cached current user; if it is absent, the user info is
        // fetched again with its boolean argument set to true.
        Organization organization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
        if (organization == null) {
            //再次获取组织信息
            organization = UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization();
        }

        //从云账号获取所有用户信息
        List<User> allUsers = new ArrayList<>();
        int page = 0;
        int limit = 200;
        List<User> temp;
        // Pages of 200 are requested from page 0 upward until one comes back null or empty: for
        // 450 users, pages 0, 1 and 2 return 200, 200 and 50, page 3 is empty, and the loop ends
        // with 450 users.
        while (true) {
            temp = organization.getAllUsers(limit, page, isFromServer);
            if (temp == null || temp.size() == 0) {
                break;
            }
            allUsers.addAll(temp);
            page++;
        }

        return allUsers;
    }

    @Override
    public void getAllUser() {
        // Calls made while a load is pending are ignored.
        if (mGetUserSub == null) {
            mView.showPending();
            mGetUserSub = Observable.create(new Observable.OnSubscribe<List<User>>() {
                @Override
                public void call(Subscriber<? super List<User>> subscriber) {
                    try {
                        List<User> temp = getUser();
                        subscriber.onNext(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<User>>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the subscription lets a later getAllUser start a new load.
                            mGetUserSub = null;
                            mView.dismissPending();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mGetUserSub = null;
                            mView.dismissPending();
                            // Falls back to a fixed text when no display message can be derived
                            // from the exception.
                            String error = ExceptionUtils.getDisplayMessage(mContext, throwable);
                            if (TextUtils.isEmpty(error)) {
                                error = "getUserFaild!";
                            }
                            mView.toast(error);
                        }

                        @Override
                        public void onNext(List<User> users) {
                            mView.onGetAllUser(users);
                        }
                    });
        }
    }
}
