/*
 * Pages through the current user's certificates of one use status and feeds them to a list view.
 * start shows the loading indicator and requests page 0. loadMore requests the next page only when
 * no request is in flight and the last response said more items remain. Each request runs on an IO
 * thread, delivers on the main thread, and is held in a CompositeSubscription that unSubscribe
 * clears.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.my.base;

import com.nd.ele.android.coin.certificate.data.model.MyCoinCertificate;
import com.nd.ele.android.coin.certificate.data.model.UserCoinCertificate;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的证件列表：按使用状态（0 当前可用，1 历史）分页取当前用户的证件
 */
public class BaseCoinCertificatePresenter extends BasePresenterInstance implements BaseCoinCertificateContract.Presenter {

    private final BaseCoinCertificateContract.View mView;
    private final int mUseStatus;
    private CompositeSubscription mSubscriptions;

    /** 已取到的页号（从 0 开始）与条数 */
    private int mPage;
    private int mLoadedCount;
    private boolean mHasMore;
    /**
     * True from the moment a request is issued until its result or error arrives, so repeated
     * loadMore calls from the scroll listener are ignored meanwhile.
     */
    private boolean mLoading;

    public BaseCoinCertificatePresenter(BaseCoinCertificateContract.View view, int useStatus) {
        mView = view;
        mUseStatus = useStatus;
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        load(0);
    }

    @Override
    public void loadMore() {
        if (!mLoading && mHasMore) {
            load(mPage + 1);
        }
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    private void load(final int page) {
        mLoading = true;
        Subscription subscription = getRemoteDataSource().getMyCoinCertificate(mUseStatus, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MyCoinCertificate>() {
                    @Override
                    public void call(MyCoinCertificate myCoinCertificate) {
                        onPageLoaded(page, myCoinCertificate);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clearing mLoading lets a later scroll try again. mPage still holds the
                        // last page that loaded, so the retry asks for the same failed page again.
                        mLoading = false;
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void onPageLoaded(int page, MyCoinCertificate myCoinCertificate) {
        mLoading = false;
        mView.setLoadingIndicator(false);
        List<UserCoinCertificate> items = myCoinCertificate == null || myCoinCertificate.getItems() == null
                ? new ArrayList<UserCoinCertificate>() : myCoinCertificate.getItems();
        mPage = page;
        // Running total that restarts at page 0. For example, with a count of 25 and pages of 10,
        // 10 and 5, the total goes 10, 20, 25; since 25 < 25 is false, paging stops.
        mLoadedCount = (page == 0 ? 0 : mLoadedCount) + items.size();
        // An empty page also ends paging, so a count larger than the rows actually served cannot
        // make loadMore repeat forever.
        mHasMore = !items.isEmpty() && myCoinCertificate != null && mLoadedCount < myCoinCertificate.getCount();
        if (page == 0) {
            mView.showCoinCertificate(items);
            if (items.isEmpty()) {
                mView.showEmptyIndicator();
            }
        } else {
            mView.addCoinCertificate(items);
        }
    }
}
