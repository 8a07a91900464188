/*
 * Runs the timeline screen's server work: loading a timeline page, saving selected photos to the
 * device gallery, deleting selected photos in one batch, and fetching the ids of albums listed
 * under type "2". Each operation is an RxJava 1 observable that makes its blocking call on the io
 * scheduler and reports back on the Android main thread. Most operations first tell the view work
 * has started, then turn onNext into a view callback and onError into a toast, clearing the busy
 * indicator on completion or error. Every subscription is added to one CompositeSubscription,
 * which onDestroy unsubscribes so later results are not delivered.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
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

public class CloudalbumTimeLinePresenterImpl implements CloudalbumTimeLinePresenter {

    /**
     * Receives every result; because of observeOn, its callbacks arrive on the main thread.
     */
    private final CloudalbumTimeLinePresenter.View mView;
    /**
     * Holds every live request so onDestroy can cancel them together. Once it is unsubscribed,
     * RxJava unsubscribes anything added to it straight away, so requests started after onDestroy
     * never deliver.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumTimeLinePresenterImpl(View cloudalbumTimeLineView) {
        this.mView = cloudalbumTimeLineView;
        // The field is still null at this point, so the helper is handed null, and its return
        // value becomes the container for all later requests.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getTimeLine(final TimeLineItems existItems, final String offset_id, final String limit) {

        // Turned off again by onCompleted on success or by onError on failure.
        mView.loading(true);
        Subscription getTimeLineSubscription = Observable.create(new Observable.OnSubscribe<TimeLineItems>() {
            @Override
            public void call(Subscriber<? super TimeLineItems> subscriber) {
                loadTimeLine(subscriber);
            }

            public void loadTimeLine(Subscriber<? super TimeLineItems> subscriber) {
                try {
                    // 调用获得时间轴接口
                    TimeLineItems timeLineItems = CloudalbumOperator.getTimeLine(existItems,offset_id, limit);
                    // existItems, offset_id and limit are passed through unchanged, and the items
                    // CloudalbumOperator.getTimeLine returns go to the view as they are.
                    subscriber.onNext(timeLineItems);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // This also runs after onError, but RxJava drops terminal events that follow an
                // error, so on failure the view gets loading(false) once, from onError, plus the
                // toast.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TimeLineItems>() {
                    @Override
                    public void onNext(TimeLineItems timeLineItems) {
                        deliverTimeLine(timeLineItems);
                    }

                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.loading(false);
                        // 获取通用的异常信息
                        String exception = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_gettimeline_failed);
                        mView.errorToast(exception);
                    }

                    public void deliverTimeLine(TimeLineItems timeLineItems) {
                        // 展示获取到的时间轴
                        mView.gotTimeLine(timeLineItems);
                    }
                });
        // Registered after subscribe returns, so the work may already be running on the io thread
        // by then.
        mCompositeSubscription.add(getTimeLineSubscription);
    }

    @Override
    public void multiDownloadPhotos(final ArrayList<PhotoExt> photoExts) {
        // Shown before the work starts and cleared in both onCompleted and onError.
        mView.pending(R.string.cloudalbum_downloading);

        Subscription multiDownloadPhotosSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                downloadPhotos(subscriber);
            }

            public void downloadPhotos(Subscriber<? super Boolean> subscriber) {
                // Starts false, so an empty list emits false without saving anything.
                boolean strSuccess = false;
                try {
                    // Photos are saved one by one in list order, stopping at the first failed
                    // save. For example, with three photos where the second save fails, the first
                    // stays in the gallery, the third is never tried and false is emitted.
                    for (int i = 0; i < photoExts.size(); i++) {
                        // 获取照片cloudalbum model
                        Photo photo = photoExts.get(i).getPhoto();

                        // 获得下载照片url
                        CloudalbumOperator.getDownloadPhoto(photo.getPhotoId());
                        // 保存图片到本地相册
                        strSuccess = LocalFileUtil.saveImageToGallery(photo.getTitle(), photo.getImage().getSrc(), false);
                        if (!strSuccess) {
                            break;
                        }
                    }
                    subscriber.onNext(strSuccess);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The broad catch sends any other exception thrown in the loop, such as a
                    // NullPointerException from a photo with no image, down the same error path
                    // and toast.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean strSuccess) {
                        deliverDownloadResult(strSuccess);
                    }

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.cleanPending();
                        // 获取通用的异常信息
                        String exception = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_download_photo_failed);
                        mView.errorToast(exception);
                    }

                    // The view gets true only when every photo in the list was saved, and false
                    // when the list was empty or a save failed.
                    public void deliverDownloadResult(Boolean strSuccess) {
                        // 照片下载结果
                        mView.multiPhotosDownloaded(strSuccess);
                    }
                });
        mCompositeSubscription.add(multiDownloadPhotosSubscription);
    }

    @Override
    public void multiDeletePhotos(final ArrayList<PhotoExt> photoExts) {

        // A null or empty selection does nothing at all: no pending message, no request and no
        // callback to the view.
        if(photoExts != null && photoExts.size() > 0) {
            mView.pending(R.string.cloudalbum_deleting);
            Subscription multiDeletePhotosSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    deletePhotos(subscriber);
                }

                public void deletePhotos(Subscriber<? super Boolean> subscriber) {
                    // 支持打包批量删除
                    List<String> photoIdList = new ArrayList<String>();
                    // Entries that are null, have no photo, or have an empty photo id are skipped.
                    // The batch can therefore be shorter than the selection, and it is empty if
                    // every entry is skipped.
                    for (int i = 0; i < photoExts.size(); i++) {
                        if(photoExts.get(i) != null && photoExts.get(i).getPhoto() != null && !TextUtils.isEmpty(photoExts.get(i).getPhoto().getPhotoId())) {
                            photoIdList.add(photoExts.get(i).getPhoto().getPhotoId());
                        }
                    }
                    try {
                        // One call deletes the whole batch, and its boolean result is forwarded
                        // unchanged to multiPhotosDeleted.
                        boolean b = CloudalbumOperator.patchDeletePhotos(photoIdList);
                        subscriber.onNext(b);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    // After an error RxJava ignores this onCompleted, so cleanPending runs once,
                    // from onError.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean status) {
                            deliverDeleteResult(status);
                        }

                        @Override
                        public void onCompleted() {
                            mView.cleanPending();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.cleanPending();
                            // 获取通用的异常信息
                            String exception = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_delete_photo_failed);
                            mView.errorToast(exception);
                        }

                        public void deliverDeleteResult(Boolean status) {
                            // 删除状态
                            mView.multiPhotosDeleted(status);
                        }
                    });
            mCompositeSubscription.add(multiDeletePhotosSubscription);
        }

    }

    @Override
    public void getPersonalUseAlbum() {
        // Runs without any pending or loading indicator, and its onCompleted and onError handlers
        // are empty, so only a successful fetch produces a view callback.
        Subscription getPersonalUseAlbumSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                loadPersonalUseAlbumIds(subscriber);
            }

            public void loadPersonalUseAlbumIds(Subscriber<? super ArrayList<String>> subscriber) {
                ArrayList<String> personalUseAlbumIds = new ArrayList<String>();
                try {
                    // 获取个人使用的相册
                    List<Album> personalUseAlbums = CloudalbumOperator.getAlbumList("2");
                    // Null albums are skipped, so the id list can be shorter than the album list;
                    // ids keep the order the server returned.
                    for(Album album : personalUseAlbums) {
                        if(album != null) {
                            personalUseAlbumIds.add(album.getAlbumId());
                        }
                    }
                    // No onCompleted is emitted after this, so the empty onCompleted handler below
                    // is never reached.
                    subscriber.onNext(personalUseAlbumIds);
                } catch (ResourceException e) {
                    // A ResourceException is only printed: nothing is emitted, so the view gets no
                    // callback for this request.
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<String>>() {
                    @Override
                    public void onNext(ArrayList<String> albumIds) {
                        deliverPersonalUseAlbumIds(albumIds);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    public void deliverPersonalUseAlbumIds(ArrayList<String> albumIds) {
                        // 个人使用的相册id
                        mView.gotPersonalUseAlbumIds(albumIds);
                    }
                });
        mCompositeSubscription.add(getPersonalUseAlbumSubscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every request added above, so results arriving afterwards are not passed to the
        // view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
