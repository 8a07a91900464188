/*
 * Runs the photo detail actions against the cloud album services and reports results to a
 * CloudablumPhotoDetailPresenter.View. Most methods wrap one blocking CloudalbumOperator or
 * PhotoOperator call in Observable.create. They run that call on the RxJava IO scheduler and
 * deliver results on the Android main thread. The delete, edit, cover and portrait actions show a
 * pending message first. refreshPortraitPhoto instead subscribes to an observable from
 * CloudalbumHttpComRx. Each Subscription is added to one CompositeSubscription created in the
 * constructor, and onDestroy passes that composite to RxUtil.unsubscribeIfNotNull.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.CloudalbumHttpComRx;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudablumPhotoDetailPresenter;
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
 * Keeps no state about the photo; each action takes its inputs as arguments and gets its own
 * subscription.
 */
public class CloudablumPhotoDetailPresenterImpl implements CloudablumPhotoDetailPresenter {
    /**
     * Set once in the constructor and used by every subscriber callback below; a null view would
     * fail at the first callback.
     */
    private CloudablumPhotoDetailPresenter.View mView;
    /**
     * Collects each request's Subscription so onDestroy can end them together; every public action
     * adds exactly one.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudablumPhotoDetailPresenterImpl(CloudablumPhotoDetailPresenter.View pView) {
        mView = pView;
        // The field is still null here, so this passes null to
        // RxUtil.getNewCompositeSubIfUnsubscribed and depends on it returning a usable composite
        // that every later add goes to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void refreshPortraitPhoto() {
        // No subscribeOn or observeOn is applied here. The thread that runs onNext and onError,
        // and so touches the view, is whatever CloudalbumHttpComRx.getUserPortrait sets up. The
        // user comes from CloudalbumGlobalParam.getCurrentUid, not from an argument.
        Subscription refreshPortraitPhotoSubscription = CloudalbumHttpComRx.getUserPortrait(CloudalbumGlobalParam.getCurrentUid())
                .subscribe(new Subscriber<PhotoExt>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is computed and shown, so a failed refresh is reported to
                        // the user.
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(PhotoExt photoExt) {
                        // Passes the fetched portrait straight to the view; no pending message is
                        // shown or cleared for this refresh.
                        mView.setPortraitData(photoExt);
                    }
                });
        mCompositeSubscription.add(refreshPortraitPhotoSubscription);
    }

    @Override
    public void deletePhoto(final String photoId) {
        // Shown on the calling thread before the request starts; both the error path and the
        // success path below clear it with cleanPending.
        mView.pending(R.string.cloudalbum_loading);
        // The blocking delete runs on the IO scheduler through subscribeOn, and observeOn moves
        // the callbacks below to the Android main thread, where the view may update its widgets.
        Subscription deletePhotoSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // patchDeletePhotos takes a list, so the single id is wrapped; for id "p1" the
                // request carries the list [p1].
                List<String> photoIdList = new ArrayList<String>();
                photoIdList.add(photoId);
                try {
                    boolean result = CloudalbumOperator.patchDeletePhotos(photoIdList);
                    // Emits the boolean from patchDeletePhotos; only true leads to setDeletPhoto,
                    // so a false result just clears the pending message.
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Also reached after onError; RxJava stops delivery once an error has passed, so
                // this completion is dropped when the call failed.
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.cleanPending();
                        if (result) {
                            mView.setDeletPhoto();
                        }
                    }
                });
        mCompositeSubscription.add(deletePhotoSubscription);
    }

    @Override
    public void downloadPhoto(final String photoId, final boolean isFromPortrait, final String uid) {
        Subscription downloadPhotoSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    // CloudalbumOperator.getDownloadPhoto performs the request for this id; on
                    // success onNext clears pending and signals photoDownloaded to the view.
                    String downloadTimes = CloudalbumOperator.getDownloadPhoto(photoId);
                    subscriber.onNext(downloadTimes);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(String downloadTimes) {
                        mView.cleanPending();
                        mView.photoDownloaded();
                    }
                });
        mCompositeSubscription.add(downloadPhotoSubscription);
    }

    @Override
    public void editPhoto(final Photo photo, final String title, final String description) {
        mView.pending(R.string.cloudalbum_loading);
        Subscription editPhotoSubscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(final Subscriber<? super Photo> subscriber) {
                try {
                    // PhotoOperator.editPhoto returns a Photo, which onNext passes to updatePhoto
                    // in place of the one given here.
                    Photo editedPhoto = PhotoOperator.editPhoto(photo, title, description);
                    subscriber.onNext(editedPhoto);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Photo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_update_photo_faile);
                        mView.errorToast(message);
                        mView.cleanPending();
                    }

                    @Override
                    public void onNext(Photo updatedPhoto) {
                        mView.cleanPending();
                        mView.updatePhoto(updatedPhoto);
                    }
                });
        mCompositeSubscription.add(editPhotoSubscription);
    }

    @Override
    public void setCoverPhoto(final Album album, final Image image) {
        mView.pending(R.string.cloudalbum_loading);
        Subscription setCoverPhotoSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(final Subscriber<? super Album> subscriber) {
                Album newAlbum = null;
                try {
                    // The album's own title is passed back unchanged, so this edit changes only
                    // the cover image.
                    newAlbum = CloudalbumOperator.editAlbum(album, album.getTitle(), image);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(newAlbum);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {
                        // On success cleanPending runs in onNext and again here, so the view's
                        // cleanPending must cope with being called twice in a row.
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_photo_setcover_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Album updatedAlbum) {
                        mView.cleanPending();
                        // coverSuccess receives the Album returned by editAlbum, not the album
                        // passed in.
                        mView.coverSuccess(updatedAlbum);
                    }
                });
        mCompositeSubscription.add(setCoverPhotoSubscription);
    }

    @Override
    public void setPortraitPhoto(final Photo photo, final Image image) {
        mView.pending(R.string.cloudalbum_loading);
        Subscription setCoverPhotoSubscription = Observable.create(new Observable.OnSubscribe<Portrait>() {
            @Override
            public void call(final Subscriber<? super Portrait> subscriber) {
                Portrait portrait = null;
                try {
                    // CloudalbumOperator.setPortrait takes the photo and the chosen Image; the
                    // Portrait it returns reaches onNext, whose only effect is to clear the
                    // pending message.
                    portrait = CloudalbumOperator.setPortrait(photo, image);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(portrait);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Portrait>() {
                    @Override
                    public void onCompleted() {
                        // As in setCoverPhoto, success clears pending in both onNext and
                        // onCompleted.
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_photo_setcover_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Portrait portrait) {
                        mView.cleanPending();
                    }
                });
        mCompositeSubscription.add(setCoverPhotoSubscription);
    }

    @Override
    public void getErpSelfiesStatus() {
        Subscription getErpSelfiesStatusSubscription = Observable.create(new Observable.OnSubscribe<ResultGetTaskStatus>() {
                    @Override
                    public void call(final Subscriber<? super ResultGetTaskStatus> subscriber) {
                        try {
                            // Fetched again on each call; the presenter caches nothing, so
                            // repeated calls each run this request.
                            ResultGetTaskStatus erpSelfiseTaskStatus = PhotoOperator.getErpSelfiseTaskStatus();
                            subscriber.onNext(erpSelfiseTaskStatus);
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures here produce no toast and no view callback, so the view keeps the
                    // state it had before the request.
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
        // Passes the composite holding every action's Subscription to RxUtil.unsubscribeIfNotNull;
        // call this when the view is torn down so no further callbacks run against it.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
