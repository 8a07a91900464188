/*
 * Backs the album photo-list screen. Each public method wraps one blocking call to
 * CloudalbumOperator, PhotoOperator or LocalFileUtil in an RxJava Observable. That Observable runs
 * on the io scheduler and delivers its result on the Android main thread, where it drives the
 * View. The View shows progress, toasts, list and album updates, and completion flags. The delete
 * and download methods show a pending indicator before the work starts, and the list load shows a
 * loading state. Both the error handler and the success handler clear these again. Every
 * subscription joins one CompositeSubscription created in the constructor, and onDestroy
 * unsubscribes that composite, so results stop reaching the View once the screen is gone.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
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
 * Every method here returns at once. Its work finishes later on the io thread, and its outcome
 * comes back through View callbacks on the main thread.
 */
public class CloudalbumPhotoListPresenterImpl implements CloudalbumPhotoListPresenter {
    /**
     * Receives every result and error message. It is always called on the main thread, because
     * each chain below applies observeOn(AndroidSchedulers.mainThread()).
     */
    private final View mView;
    /**
     * Holds every subscription started by this presenter so that onDestroy can cancel them
     * together. Under RxJava's rules, a subscription added after the composite has been
     * unsubscribed is unsubscribed immediately.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumPhotoListPresenterImpl(View pView) {
        mView = pView;
        // The field is still null at this point, so the helper gets no existing composite. Its
        // return value is the composite that every method below adds to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void deleteAlbum(final String albumId) {
        // Shows a blocking "deleting" indicator. Both onError and onNext call cleanPending, so
        // either outcome removes it.
        mView.pending(R.string.cloudalbum_deleting);
        Subscription deleteAlbumSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Runs on the io thread. Its boolean goes to onNext unchanged.
                    boolean result = CloudalbumOperator.deleteFavorite(albumId);
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_delete_album_failed);
                        mView.errorToast(message);
                    }

                    @Override
                    public void onNext(Boolean o) {
                        mView.cleanPending();
                        // Only true tells the View the album is gone. A false result clears the
                        // indicator and shows nothing else.
                        if (o) {
                            mView.setDeleteAlbum();
                        }
                    }
                });
        // Tracked so that onDestroy can cancel the request if the screen closes before the server
        // answers.
        mCompositeSubscription.add(deleteAlbumSubscription);

    }

    @Override
    public void patchAlbumInteractions(final String albumId) {
        // Fetches interaction data for one album with no progress indicator. The operator takes a
        // list of ids, so the single id is wrapped in a list and only the first returned item is
        // used.
        Subscription patchAlbumInteractionsSubscription = Observable.create(new Observable.OnSubscribe<AlbumInteraction>() {
            @Override
            public void call(Subscriber<? super AlbumInteraction> subscriber) {
                List<AlbumInteraction> albumInteractionList = null;
                try {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(albumId);
                    albumInteractionList = CloudalbumOperator.patchAlbumInteractions(ids);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                // A null or empty list emits nothing, so the View keeps whatever interaction data
                // it already shows.
                if (albumInteractionList != null && albumInteractionList.size() > 0) {
                    subscriber.onNext(albumInteractionList.get(0));
                }

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlbumInteraction>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_get_album_information_failed);
                    }

                    @Override
                    public void onNext(AlbumInteraction albumInteraction) {
                        if (albumInteraction != null) {
                            mView.setAlbumInteractions(albumInteraction);
                        }
                    }
                });
        mCompositeSubscription.add(patchAlbumInteractionsSubscription);

    }

    @Override
    public void getPhotoExtList(final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType) {
        // Switches the View into its loading state. The onError and onNext handlers below both
        // switch it off.
        mView.loading(true);
        Subscription getPhotoExtListSubscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> photoExtList = null;
                try {
                    // Both enums are passed through unchanged, so any ordering or filtering of the
                    // photos happens inside PhotoOperator.
                    photoExtList = PhotoOperator.getPhotoExtList(albumId, photosType, orderType);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(photoExtList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PhotoExt>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loading(false);
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                        mView.errorToast(message);
                        // A failure shows the same message twice: once as a toast and once as the
                        // list's error view in place of the photos.
                        mView.setErrorView(message);
                    }

                    @Override
                    public void onNext(List<PhotoExt> list) {
                        mView.loading(false);
                        // The list reaches the View exactly as PhotoOperator returned it, with no
                        // null or empty check here.
                        mView.setPhotoExtList(list);
                    }
                });
        mCompositeSubscription.add(getPhotoExtListSubscription);
    }

    @Override
    public void editAlbum(final Album pAlbum, final String title, final Image image) {
        // Sends the new title and cover image for pAlbum with no progress indicator. On success
        // the View receives the Album returned by the operator, not the pAlbum that was passed in.
        Subscription editAlbumSubscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album album = null;
                try {
                    album = CloudalbumOperator.editAlbum(pAlbum, title, image);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(album);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors appear as an inline tip on the edit form rather than a toast. The
                        // rename-failure string is the fallback when the exception yields no
                        // message.
                        String message = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_rename_album_failure);
                        mView.setEditAlbumErrTip(message);
                    }

                    @Override
                    public void onNext(Album album) {
                        // The success toast is shown before the View receives the updated album.
                        mView.toast(R.string.cloudalbum_rename_album_success);
                        mView.updateAlbum(album);
                    }
                });
        mCompositeSubscription.add(editAlbumSubscription);

    }

    @Override
    public void multiDeletePhoto(final List<PhotoExt> selectList) {
        // A null or empty selection does nothing: no indicator appears and no request is sent.
        if (selectList != null && selectList.size() > 0) {

            mView.pending(R.string.cloudalbum_deleting);
            Subscription multiDeletePhotoSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Collects the ids to delete, skipping entries whose Photo is null or whose id
                    // is empty. For example, a selection of three in which one item has no Photo
                    // sends a batch of two ids.
                    List<String> photoIdList = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getPhoto() != null && !TextUtils.isEmpty(selectList.get(i).getPhoto().getPhotoId())) {
                            photoIdList.add(selectList.get(i).getPhoto().getPhotoId());
                        }
                    }
                    //请求批量删除图片
                    try {
                        // A single batch request deletes every collected id at once.
                        boolean result = CloudalbumOperator.patchDeletePhotos(photoIdList);
                        subscriber.onNext(result);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //删除失败
                            mView.cleanPending();
                            String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                            mView.errorToast(message);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            mView.cleanPending();
                            // The boolean goes to the View whether it is true or false. The View
                            // decides how to report a false result.
                            mView.setMultDeleteDone(result);
                        }
                    });
            mCompositeSubscription.add(multiDeletePhotoSubscription);
        }


    }

    @Override
    public void multiDownloadPhoto(final List<PhotoExt> selectList) {
        // Shows the downloading indicator before any work starts. Both handlers below clear it.
        mView.pending(R.string.cloudalbum_downloading);
        Subscription multiDownloadPhotoSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                try {
                    // Downloads and saves photos one at a time in selection order. The loop stops
                    // at the first save that returns false, so later photos are not attempted and
                    // false is reported. An empty selection skips the loop and reports the initial
                    // false.
                    for (int i = 0; i < selectList.size(); i++) {
                        final Photo photo = selectList.get(i).getPhoto();
                        CloudalbumOperator.getDownloadPhoto(photo.getPhotoId());
                        // Writes the image from the photo's src to the gallery under the photo's
                        // title. The boolean this returns decides whether the loop continues.
                        isSuccess = LocalFileUtil.saveImageToGallery(photo.getTitle(), photo.getImage().getSrc(), false);
                        if (!isSuccess) {
                            break;
                        }
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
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
                    public void onNext(Boolean isSuccess) {
                        mView.cleanPending();
                        // The whole batch produces a single flag. True means every selected photo
                        // was saved.
                        mView.setMultDownloadDone(isSuccess);
                    }
                });
        mCompositeSubscription.add(multiDownloadPhotoSubscription);


    }

    @Override
    public void downloadPhoto(final PhotoExt selectPhoto) {
        // Same pending-indicator pattern as the batch download, but for one photo.
        mView.pending(R.string.cloudalbum_downloading);
        Subscription downloadPhotoSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                //下载图片
                boolean isSuccess = false;
                try {
                    Photo mSelectedPhoto = selectPhoto.getPhoto();
                    // A PhotoExt without a Photo skips both the download and the save. It reports
                    // false, which produces the failure toast rather than an error.
                    if (mSelectedPhoto != null) {
                        CloudalbumOperator.getDownloadPhoto(mSelectedPhoto.getPhotoId());
                        isSuccess = LocalFileUtil.saveImageToGallery(mSelectedPhoto.getTitle(), mSelectedPhoto.getImage().getSrc(), false);
                    }
                    subscriber.onNext(isSuccess);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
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
                    public void onNext(Boolean isSuccess) {
                        mView.cleanPending();
                        // Only a successful save passes the photo back to the View. A false result
                        // shows the failure string as a plain toast instead of an error toast.
                        if (isSuccess) {
                            mView.setDownloadDone(selectPhoto);
                            mView.toast(R.string.cloudalbum_download_success);
                        } else {
                            mView.toast(R.string.cloudalbum_download_photo_failed);
                        }
                    }
                });
        mCompositeSubscription.add(downloadPhotoSubscription);


    }

    @Override
    public void getErpSelfiesStatus() {
        // Asks PhotoOperator for a task status and passes the result to the View, without showing
        // any progress indicator.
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
                        // Only a result that arrives here reaches the View.
                        mView.getErpSelfiesSuccess(result);
                    }
                });
        mCompositeSubscription.add(getErpSelfiesStatusSubscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every subscription added by the methods above. The constructor is the only place
        // a composite is created, so this presenter cannot start new requests after this call.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
