/*
 * Backs the photo upload screen: creating an album, loading the album lists to choose from,
 * fetching an upload session, and uploading a photo through two different PhotoOperator calls.
 * Each request makes its blocking call on the RxJava io scheduler and reports to the view on the
 * Android main thread, and each first shows a pending message. Album lists are collected into the
 * shared albumList field across two emissions and handed to the view only on completion. Every
 * subscription joins one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.content.model.Dentry;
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

public class CloudalbumUploadPhotoPresenterImpl implements CloudalbumUploadPhotoPresenter {

    /**
     * Filled only by getCloudalbumList and handed to the view whole. Nothing here clears it, so
     * each further call appends its albums after those already held.
     */
    private ArrayList<Album> albumList = new ArrayList<Album> (); //缓存相册cloudalbum model list
    private CloudalbumUploadPhotoPresenter.View pView;
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumUploadPhotoPresenterImpl(CloudalbumUploadPhotoPresenter.View pView){
        this.pView = pView;
        // The field is still null here, so the helper receives null, and its result is the
        // container every request below is added to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void addAlbum(final String title) {
        // Cleared by deliverAlbum on success or by onError on failure; onCompleted is empty, so
        // those are the only two places the message goes away.
        pView.pending(R.string.cloudalbum_loading);
        Subscription addAlbumSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                createAlbum(subscriber);
            }

            public void createAlbum(Subscriber<? super Album> subscriber) {
                try {
                    // Every album created here passes 0 as the second argument, and the returned
                    // album reaches the view through addAlbum.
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
                    public void onNext(Album album) {
                        deliverAlbum(album);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        pView.cleanPending();
                        // Failures go to setAddAlbumErrTip rather than a toast, with the add-album
                        // failure string as the fallback resource given to ExceptionUtils.
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_add_album_failure);
                        pView.setAddAlbumErrTip(exceptionMessage);
                    }

                    public void deliverAlbum(Album album) {
                        pView.cleanPending();
                        pView.addAlbum(album);
                    }
                });
        mCompositeSubscription.add(addAlbumSubscription);
    }

    @Override
    public void getSession() {
        // After a successful fetch, deliverSession passes the session on without cleaning pending,
        // so the uploading message stays until another call clears it; only the error path clears
        // it here.
        pView.pending(R.string.cloudalbum_uploading);
        Subscription getSessionSubscription = Observable.create(new Observable.OnSubscribe<Session>() {
            @Override
            public void call(Subscriber<? super Session> subscriber) {
                loadSession(subscriber);
            }

            public void loadSession(Subscriber<? super Session> subscriber) {
                try {
                    // 获取session
                    Session session = null;
                    // A DaoException from SessionManager is the only failure caught and sent to
                    // onError.
                    session = SessionManager.getInstance().getSession();
                    subscriber.onNext(session);
                } catch(DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Session>() {
                    @Override
                    public void onNext(Session session) {
                        deliverSession(session);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        pView.cleanPending();
                        // Session failures reuse the add-album failure string and
                        // setAddAlbumErrTip.
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_add_album_failure);
                        pView.setAddAlbumErrTip(exceptionMessage);
                    }

                    public void deliverSession(Session session) {
                        pView.gotSession(session);
                    }
                });
        mCompositeSubscription.add(getSessionSubscription);
    }

    @Override
    public void uploadPhoto(Dentry dentry, final String albumId,final String imagePath,final String title,final String description) {
        // Cleared in deliverPhoto on success or in onError on failure.
        pView.pending(R.string.cloudalbum_uploading);
        Subscription uploadPhotoSubscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                uploadPhotoInBackground(subscriber);
            }

            public void uploadPhotoInBackground(Subscriber<? super Photo> subscriber) {
                try {
                    // 调用普通上传照片接口
                    Photo photo = PhotoOperator.normalUploadPhoto(dentry, albumId, imagePath, title, description);
                    // The dentry, album id, local image path, title and description go straight to
                    // normalUploadPhoto. A ResourceException and a DaoException both end in the
                    // same toast.
                    subscriber.onNext(photo);
                } catch (ResourceException e) {
                    e.printStackTrace();
                   subscriber.onError(e);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Photo>() {
                    @Override
                    public void onNext(Photo photo) {
                        deliverPhoto(photo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        pView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_upload_photo_failure);
                        pView.errorToast(exceptionMessage);
                    }

                    public void deliverPhoto(Photo photo) {
                        pView.cleanPending();
                        // closeView receives the photo object exactly as the upload call returned
                        // it.
                        pView.closeView(photo);
                    }
                });
        mCompositeSubscription.add(uploadPhotoSubscription);
    }

    public void getCloudalbumList() {
        pView.pending(R.string.cloudalbum_loading);
        Subscription getCloudalbumListSubscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                loadAlbumList(subscriber);
            }

            public void loadAlbumList(Subscriber<? super List<Album>> subscriber) {
                try {
                        // Both lists are fetched before either is emitted, so if the second call
                        // fails, nothing from the first reaches albumList. On success the "1" list
                        // is emitted first, so its albums come before the "0" ones.
                        List<Album> listDefault = CloudalbumOperator.getAlbumList("1");
                        List<Album> listNormal =  CloudalbumOperator.getAlbumList("0");
                        subscriber.onNext(listDefault);
                        subscriber.onNext(listNormal);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Album>>() {
            @Override
            public void onNext(List<Album> albums) {
                deliverAlbums(albums);
            }

            @Override
            public void onCompleted() {
                pView.cleanPending();
                // Runs only after both emissions, so the view gets the combined list once. After
                // an error RxJava drops the later onCompleted, so setAlbumList is not called.
                pView.setAlbumList(albumList);
            }

            @Override
            public void onError(Throwable throwable) {
                pView.cleanPending();
                String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_get_album_list_failure);
                pView.toast(exceptionMessage);
            }

            public void deliverAlbums(List<Album> albums) {
                // Null or empty lists add nothing. For example, an empty "1" list and three "0"
                // albums add three entries, after whatever earlier calls left in albumList.
                if (albums != null && albums.size() > 0) {
                    albumList.addAll(albums);
                }
            }
        });

        mCompositeSubscription.add(getCloudalbumListSubscription);
    }

    /**
     * Uses PhotoOperator.uploadPhoto, unlike uploadPhoto above, and treats an upload that yields
     * no photo as a first upload rather than an error.
     */
    public void upLoadPhoto(final Context context, final String albumId, final String imagePath, final String title, final String description) {
        pView.pending(R.string.cloudalbum_uploading);
        Subscription uploadPhoto_Subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                loadUploadedPhoto(subscriber);
            }

            public void loadUploadedPhoto(Subscriber<? super Photo> subscriber) {
                try {
                    Photo photo = PhotoOperator.uploadPhoto(albumId, imagePath, title, description);
                    // A null photo is still emitted, as onNext(null), so the view callback can
                    // take the first-upload path.
                    if(photo != null) {
                        subscriber.onNext(photo);
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (DaoException e) {
                    e.printStackTrace();
                    // A DaoException with status code 400 is handled like a null photo and leads
                    // to firstUpload; any other code ends in an error toast.
                    if(e.getStatus().getCode() == 400){
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Photo>() {
                    // This observable emits no onCompleted, so the empty onCompleted handler below
                    // never runs.
                    @Override
                    public void onNext(Photo photo) {
                        deliverUploadedPhoto(photo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 获取通用的异常信息
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_upload_photo_failure);
                        // On error the toast is shown before pending is cleared.
                        pView.errorToast(exceptionMessage);
                        pView.cleanPending();
                    }

                    public void deliverUploadedPhoto(Photo photo) {
                        // 没有返回照片时按第一次上传处理
                        if (photo == null) {
                            pView.firstUpload();
                        } else {
                            pView.cleanPending();
                            pView.closeView(photo);
                        }
                    }
                });
        mCompositeSubscription.add(uploadPhoto_Subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every request registered above, so results arriving later are not delivered to
        // the view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
