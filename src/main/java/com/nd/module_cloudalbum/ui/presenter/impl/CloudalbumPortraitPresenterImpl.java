/*
 * Backs the current user's portrait screen. getPortraits loads the user's portrait and, when the
 * portrait has a photo id, chains into getMutualLove. getMutualLove runs on the io scheduler and
 * turns that photo's praise records into UserInfo entries. It appends one extra entry carrying the
 * total count, which the main-thread handler strips off and reports separately. A separate method
 * passes a task status to the View. All subscriptions share one CompositeSubscription that
 * onDestroy unsubscribes.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.CloudalbumHttpComRx;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Every method here reports back through the View passed to the constructor.
 */
public class CloudalbumPortraitPresenterImpl implements CloudalbumPortraitPresenter  {
    private View mView;
    public static final int MORE_ITEM_SHOW  = 5;
    /**
     * Shared by every request in this presenter so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription ;

    public CloudalbumPortraitPresenterImpl(View view){
        mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    //获取个人头像数据
    @Override
    public void getPortraits() {
        mView.loadingPortraits();
        // Unlike the other chains, no subscribeOn or observeOn is applied here. The threads used
        // are whatever the Observable returned by getUserPortrait specifies.
        Subscription task = CloudalbumHttpComRx.getUserPortrait(CloudalbumGlobalParam.getCurrentUid())
                .subscribe(new Subscriber<PhotoExt>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(PhotoExt photoExt) {
                        // The View receives the portrait even when it is null. Only a non-null
                        // result with a non-empty photo id goes on to load the likes.
                        mView.setPortraitData(photoExt);
                        if (photoExt != null && !TextUtils.isEmpty(photoExt.getPhoto().getPhotoId())) {
                            getMutualLove(photoExt.getPhoto().getPhotoId());
                        }
                    }
                });
        mCompositeSubscription.add(task);
    }

    //获取后台点赞的那些人
    @Override
    public void getMutualLove(final String photoId) {
        Subscription getPraiseListSubscription = Observable.create(new Observable.OnSubscribe<List<UserInfo>>() {
            @Override
            public void call(Subscriber<? super List<UserInfo>> subscriber) {
                //获取点赞的列表
                try {
                    // Fetches the praise records for the photo together with their total count.
                    ResultGetPraise praistList = PraiseOperator.getPraiseListWithNum(photoId);

                    // A total of zero emits null instead of a list.
                    if (praistList.getTotal() > 0) {
                        try {
                            //将点赞人的ID转换为UserInfo
                            List<Praise> praiseItems = praistList.getItems();
                            List<UserInfo> mMutualLoveInfos = new ArrayList<>();
                            // Each praise's uri is parsed as a long user id and looked up through
                            // UCManager. Only the uid of the returned User is kept.
                            for (Praise p : praiseItems) {
                                //获取用户信息根据UserId
                                User user = UCManager.getInstance().getUserById(Long.parseLong(p.getUri()), null);
                                //用户信息赋值给UserInfo
                                UserInfo userInfo = new UserInfo();
                                userInfo.setmUid(user.getUid());
                                mMutualLoveInfos.add(userInfo);
                            }
                            //最后一项存放点赞总数
                            UserInfo userInfo = new UserInfo();
                            // The total count rides in the uid field of a trailing entry. For
                            // example, three likers with a total of 12 produce a list of four
                            // entries, the last holding 12.
                            userInfo.setmUid(praistList.getTotal());
                            mMutualLoveInfos.add(userInfo);
                            subscriber.onNext(mMutualLoveInfos);
                        } catch (DaoException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfoList) {
                        if (userInfoList != null && userInfoList.size() > 0) {
                            // Reads the trailing entry's uid, converts it to an int through its
                            // string form, and removes it. With the example above,
                            // setLoveCount(12) is called and three users remain.
                            UserInfo userInfo = userInfoList.get(userInfoList.size() - 1);
                            int count = Integer.parseInt(userInfo.getmUid() + "");
                            mView.setLoveCount(count);
                            userInfoList.remove(userInfoList.size() - 1);
                        }
                        // When the total is zero the list arrives here as null: setLoveCount is
                        // skipped and showMutualLove receives null.
                        mView.showMutualLove(userInfoList);
                    }
                });
        mCompositeSubscription.add(getPraiseListSubscription);
    }

    @Override
    public void getErpSelfiesStatus() {
        // Requests the same task status as the photo-list presenter. Only a successful result
        // reaches the View.
        Subscription getErpSelfiesStatusSubscription = Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
            @Override
            public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
                try {
                    ResultGetTaskStatus erpSelfiseTaskStatus = PhotoOperator.getErpSelfiseTaskStatus();
                    subscriber.onNext(erpSelfiseTaskStatus);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultGetTaskStatus result) {
                        mView.getErpSelfiesSuccess(result);
                    }
                });
        mCompositeSubscription.add(getErpSelfiesStatusSubscription);
    }

    @Override
    public void onDestroy() {
        // Cancels any portrait, like or status requests still in flight so their callbacks do not
        // reach the View.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
