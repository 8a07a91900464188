/*
 * Carries out the detail-screen actions for one favorite. delete runs
 * FavoriteOperator.deleteFavorite on an io thread and reports back on the main thread through the
 * View, toasting success and passing the favorite to deleteFavorite. Forwarding goes straight to
 * FavoriteOperator, while copying a link and opening a URL work directly against the platform. The
 * delete subscription is kept in a CompositeSubscription that onDestroy releases.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏详情页Presenter实现
 */

public class CollectionsDetailPresenterImpl implements CollectionsDetailPresenter {

    private final View mView;
    /**
     * Collects each request subscription so that onDestroy can release them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CollectionsDetailPresenterImpl(View pView) {
        mView = pView;
        // The field is still null here, so RxUtil is handed null, and its result becomes the
        // composite used by every request.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /**
     * Empty: this presenter performs no reload for the detail screen.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void delete(final Favorite pFavorite) {
        // The pending hint is shown on the calling thread before the background work starts.
        mView.pending(R.string.collections_delete);
        Subscription deleteSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                deleteInBackground(pSubscriber);
            }

            // Runs on a Schedulers.io() thread because of subscribeOn below; a ResourceException
            // from the delete is sent to onError.
            private void deleteInBackground(Subscriber<? super Object> pSubscriber) {
                // 删除收藏
                try {
                    FavoriteOperator.deleteFavorite(pFavorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
                pSubscriber.onNext(null);
                pSubscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.toast(R.string.collections_deleted_success);
                        mView.deleteFavorite(pFavorite);
                    }
                });
        mCompositeSubscription.add(deleteSubscription);
    }

    @Override
    public void forward(Context context, Favorite pFavorite) {
        FavoriteOperator.forward(context, pFavorite);
    }

    @Override
    public void copyLinks(String link, Context context) {
        // Uses the older android.text.ClipboardManager; setText replaces the clipboard contents
        // with the link, and a long toast follows.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(link);
        Toast.makeText(context, R.string.collections_copy_link_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openWeb(String url, Context context) {
        // A null or empty URL does nothing. Otherwise an ACTION_VIEW intent is fired, and if no
        // app can handle it the ActivityNotFoundException is only printed, so the user sees
        // nothing.
        if(!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Inherited through BasePresenterImpl; hands the composite to RxUtil for unsubscribing,
        // and this presenter holds no other resources.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
