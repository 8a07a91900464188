/*
 * Drives the album list screen: it loads the album groups and deletes, renames and creates albums.
 * Each action calls a blocking CloudalbumOperator method on the RxJava io scheduler and passes the
 * result or error to the view on the Android main thread. Loading, renaming and creating call
 * pView.pending() first, and every success or error path calls cleanPending(); deleting only
 * clears that state. Errors become messages through ExceptionUtils, with a default string per
 * action, and are shown through errorToast or an error-tip setter. All subscriptions share one
 * CompositeSubscription, which onDestroy hands to RxUtil.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 相册列表的数据处理presenter接口实现
 */
public class CloudalbumListPresenterImpl implements CloudalbumListPresenter {
    private CompositeSubscription mCompositeSubscription;

    private CloudalbumListPresenter.View pView;
    /**
     * Title the album had before the most recent editAlbum request, saved so a failed rename can
     * put it back. One field serves every edit request.
     */
    private String pAlbumTitle;

    public CloudalbumListPresenterImpl(View pView) {
        this.pView = pView;
        // The field is still null when passed here; the returned composite collects every
        // request's subscription.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getCloudalbumList() {
        pView.pending();
        // Each call collects into its own new list, so results from an earlier call are not mixed in.
        final ArrayList<Album> albumList = new ArrayList<>();
        Subscription getCloudalbumListSubscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                loadAlbumLists(subscriber);
            }

            public void loadAlbumLists(Subscriber<? super List<Album>> subscriber) {
                //清空已有的相册数据
                albumList.clear();
                List<Album> listMeet = null;
                try {
                    // The lists are fetched one after another with the type codes "1", "0" and
                    // "2", and "3" below. If any of these calls throws, no list has been emitted
                    // yet, so onError receives the exception and albumList stays empty.
                    List<Album> listDefault = CloudalbumOperator.getAlbumList("1");
                    List<Album> listNormal = CloudalbumOperator.getAlbumList("0");
                    List<Album> listTemplate = CloudalbumOperator.getAlbumList("2");
                    //仅在开启肖像功能时请求
                    if (CloudalbumGlobalParam.ismIsPortraitEnable()) {
                        listMeet = CloudalbumOperator.getAlbumList("3");
                    }
                    // Emission order fixes the order in albumList: listDefault first, then
                    // listMeet, then listNormal. listMeet is null when portrait is off, and
                    // collectAlbumLists skips it. For example, 1 default album, no meet list and 3
                    // normal albums give a list of 4 in that order.
                    subscriber.onNext(listDefault);
                    subscriber.onNext(listMeet);
                    subscriber.onNext(listNormal);
                    //仅在开启肖像功能时才展示模板相册
                    if (CloudalbumGlobalParam.ismIsPortraitEnable()) {
                        // listTemplate is fetched either way but emitted only here.
                        // collectAlbumLists routes it by category, not by its position in the
                        // sequence.
                        subscriber.onNext(listTemplate);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Album>>() {
                    @Override
                    public void onCompleted() {
                        pView.cleanPending();
                        // Runs only after every list has been emitted, so the view receives the
                        // combined list once rather than piece by piece.
                        pView.setAlbumListNormalAndDefault(albumList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_album_list_failure);
                        pView.errorToast(exceptionMessage);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        collectAlbumLists(albums);
                    }

                    public void collectAlbumLists(List<Album> albums) {
                        // Null or empty lists are skipped, which covers listMeet when portrait is
                        // off. Only the first album's category is checked: a list whose first
                        // album has category 2 goes to setAlbumListTemplate as a whole, and any
                        // other list is appended to albumList.
                        if (albums != null && albums.size() > 0) {
                            if (albums.get(0).getCategory() == 2) {
                                pView.setAlbumListTemplate((ArrayList<Album>) albums);
                            } else {
                                albumList.addAll(albums);
                            }
                        }
                    }
                });
        mCompositeSubscription.add(getCloudalbumListSubscription);
    }


    @Override
    public void deleteAlbum(final String albumId) {
        Subscription deleteAlbumSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                deleteAlbumRequest(subscriber);
            }

            public void deleteAlbumRequest(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = CloudalbumOperator.deleteFavorite(albumId);
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_delete_album_failed);
                        pView.errorToast(message);
                    }

                    @Override
                    public void onNext(Boolean o) {
                        handleDeleteResult(o);
                    }

                    public void handleDeleteResult(Boolean o) {
                        pView.cleanPending();
                        // Only a true result updates the view and shows the success toast. A false
                        // result just clears the pending state, with no message.
                        if (o) {
                            pView.setDeleteAlbum();
                            pView.toast(R.string.cloudalbum_delete_success);
                        }
                    }
                });
        mCompositeSubscription.add(deleteAlbumSubscription);
    }

    @Override
    public void editAlbum(final Album pAlbum, final String title, final Image image) {
        pView.pending();
        Subscription editAlbumSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                editAlbumRequest(subscriber);
            }

            public void editAlbumRequest(Subscriber<? super Album> subscriber) {
                try {
                    if (pAlbum != null) {
                        // Saved before the request so onError can write this title back onto
                        // pAlbum. When pAlbum is null, the title saved by an earlier call is left
                        // in place.
                        pAlbumTitle = pAlbum.getTitle();
                    }
                    Album album = CloudalbumOperator.editAlbum(pAlbum, title, image);
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_rename_album_failure);
                        pView.setEditAlbumErrTip(message);
                        // Writes the title saved in editAlbumRequest back onto pAlbum, so the
                        // view's album keeps its old name after a failed rename.
                        pAlbum.setTitle(pAlbumTitle);
                    }

                    @Override
                    public void onNext(Album o) {
                        showEditedAlbum(o);
                    }

                    public void showEditedAlbum(Album o) {
                        // The view is updated with the Album returned by
                        // CloudalbumOperator.editAlbum, not with the pAlbum that was passed in.
                        pView.toast(R.string.cloudalbum_rename_album_success);
                        pView.cleanPending();
                        pView.updateAlbum(o);
                    }
                });
        mCompositeSubscription.add(editAlbumSubscription);
    }


    @Override
    public void addAlbum(final String title) {
        pView.pending();

        Subscription addAlbumSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                addAlbumRequest(subscriber);
            }

            public void addAlbumRequest(Subscriber<? super Album> subscriber) {
                try {
                    // The Album returned here is the one showAddedAlbum later passes to
                    // pView.addAlbum.
                    Album album = CloudalbumOperator.addAlbum(title, 0);
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_add_album_failure);
                        // Creation errors go to the add-album error tip rather than errorToast,
                        // just as rename errors go to setEditAlbumErrTip.
                        pView.setAddAlbumErrTip(exceptionMessage);
                    }

                    @Override
                    public void onNext(Album album) {
                        showAddedAlbum(album);
                    }

                    public void showAddedAlbum(Album album) {
                        pView.toast(R.string.cloudalbum_add_album_success);
                        pView.cleanPending();
                        pView.addAlbum(album);
                    }
                });
        mCompositeSubscription.add(addAlbumSubscription);
    }


    @Override
    public void onDestroy() {
        // Hands the shared composite, which holds every subscription this presenter made, to
        // RxUtil.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
