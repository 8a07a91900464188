/*
 * Strategy for a picker mixing images and videos. Its selection admits both media types, its top
 * entry reuses the all-photos id -1, and it shows the camera only there when enabled. It also
 * builds an extra all-videos entry with id -2. getPhotoDirs zips that entry into the folder list,
 * and getMedias later answers id -2 with a video-only query.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

import rx.Observable;
import rx.Subscriber;

/**
 * "所有图片和视频"的策略
 */
public class VideoAndImageStrategy implements IStrategy {

    /**
     * Only _id is read, because the all-videos entry needs just the newest video's id as its cover
     * and the cursor's row count.
     */
    private static final String[] VIDEO_DIR_PROJECTION = {
            MediaStore.Files.FileColumns._ID
    };

    // 是否显示相机item
    private boolean isShowCamera;

    public VideoAndImageStrategy(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
    }

    @Override
    public boolean showCamera(int parentId) {
        return isShowCamera && parentId == MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public String getSelection() {
        // The brackets matter because callers wrap this text: getMedias with parent 5 yields
        // "_size>0 AND (media_type=1 OR media_type=3) AND parent=5". Without them, AND binds first
        // and images from every folder would match.
        String selection = "";
        selection += " (media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        selection += " OR media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") ";
        return selection;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_video_image);
    }

    @Override
    public int getTopParentId() {
        return MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(final Context context) {
        // The query runs on each subscription, on whatever scheduler the subscriber uses. It
        // always emits exactly one item, the entry or null, so the zip in getPhotoDirs never
        // stalls.
        return Observable.create(new Observable.OnSubscribe<PhotoDirectory>() {
            @Override
            public void call(Subscriber<? super PhotoDirectory> subscriber) {
                Cursor data = null;
                try {
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0 AND ";
                    //在这里，视频的mediaType肯定是3
                    selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    String order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    data = contentResolver.query(queryUri, VIDEO_DIR_PROJECTION, selection, null, order);
                    // A null cursor still yields a null item before completing, so the zip can
                    // pair it with the folder list.
                    if (null == data) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    }
                    int count = data.getCount();
                    // The first row is the newest video, since rows are ordered by date_added
                    // descending. The count is every non-empty video row, e.g. 7 rows give an
                    // entry of count 7.
                    if (count > 0) {
                        data.moveToNext();
                        long coverId = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                        // -2 为"所有视频"目录
                        PhotoDirectory photoDirectory = new PhotoDirectory(-2, coverId,
                                context.getString(R.string.picker_all_video), count, true);
                        subscriber.onNext(photoDirectory);
                    } else {
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                } finally {
                    if (null != data) {
                        data.close();
                    }
                }

            }
        });
    }

}
