/*
 * Queries the external MediaStore Files table through RxJava Observables whose cursor work runs at
 * subscription and closes in finally. getMedias lists one page of items for a folder, for the
 * all-media id -1 or for the video-only id -2. getPhotoDirs lists folders with counts, then adds a
 * top entry and, through the strategy, an optional all-videos entry. toPhotos turns file paths
 * back into Photo objects. An IStrategy supplies the media-type filter and the top entry's id and
 * label. cursorToPhoto drops rows whose file is missing or empty or sits in a .thumbnails folder.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Holds no state: each method builds its own query. The -1 constant below is the id of the virtual
 * all-media folder, for which getMedias adds no parent filter.
 */
public class MediaStoreHelper {

    //所有照片
    public static final int ID_ALL_PHOTO_PARENT = -1;

    /**
     * These are the columns cursorToPhoto reads (id, path and media type), so any query whose
     * cursor goes through it must include them.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    /**
     * Paired with the group-by on parent, the count column gives one row per folder holding its
     * number of matching files. The other columns come from one row of that group, which serves as
     * the folder's cover and name source.
     */
    private static final String[] DIR_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,//图片路径
            MediaStore.Files.FileColumns.PARENT,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,//三种数据都有的
            "count(" + MediaStore.Files.FileColumns._ID + ")"
    };


    /**
     * parentId is -2 for all videos, any other negative value for everything the strategy allows,
     * or a real folder id. A limit of 0 or less, or a negative offset, returns all rows.
     */
    public static Observable<Photo> getMedias(final Context context, final int parentId, final IStrategy strategy, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                Cursor data = null;
                try {
                    //如果没有指定parentId，需要把所有的data都查询出来，因此三个分类通用。
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0 AND ";
                    // -2 为"所有视频"目录
                    if (parentId == -2) {
                        // The strategy's filter is ignored here, so -2 always means videos only,
                        // whichever strategy is active.
                        selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    } else {
                        selection += strategy.getSelection();
                        // For example, parentId 5 with the image strategy gives "_size>0 AND
                        // media_type=1 AND parent=5". -1 adds nothing and so spans all folders.
                        if (parentId >= 0) {
                            selection = selection + " AND "
                                    + MediaStore.Files.FileColumns.PARENT + "=" + parentId;
                        }
                    }
                    String order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    // SQLite accepts "LIMIT offset,count" after ORDER BY, so offset 40 with limit
                    // 20 gives "date_added DESC limit 40,20", rows 41 to 60.
                    if (limit > 0 && offset >= 0) {
                        order += (" limit " + offset + "," + limit);
                    }
                    data = contentResolver.query(queryUri, IMAGE_PROJECTION, selection, null, order);
                    // A null cursor completes the stream with no items instead of failing.
                    if (null == data) {
                        subscriber.onCompleted();
                        return;
                    }
                    // Rows rejected by cursorToPhoto are skipped, so a page may emit fewer than
                    // limit items.
                    while (data.moveToNext()) {
                        Photo photo = cursorToPhoto(data);
                        if (null != photo) {
                            subscriber.onNext(photo);
                        }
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

    /**
     * Returns null for an empty path, a missing or zero-length file, or a file whose parent
     * directory is named .thumbnails in any letter case. Otherwise it builds a Photo whose video
     * flag comes from the row's media type.
     */
    @Nullable
    private static Photo cursorToPhoto(Cursor data) {
        Photo photo = null;
        int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String parentName = file.getParentFile().getName();
            if (file.exists() && file.length() > 0 && !parentName.equalsIgnoreCase(".thumbnails")) {
                boolean isVideo = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                        == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                photo = new Photo(imageId, path, isVideo);
            }
        }
        return photo;
    }

    /**
     * The folder rows are collected into a list. The map step prepends a top entry, and zipWith
     * then adds the strategy's video entry. Because zip pairs the single list with the single
     * strategy item, getVideoDir must emit exactly one item, null included.
     */
    public static Observable<List<PhotoDirectory>> getPhotoDirs(final Context context, final IStrategy strategy) {
        return Observable.create(new Observable.OnSubscribe<PhotoDirectory>() {
            @Override
            public void call(Subscriber<? super PhotoDirectory> subscriber) {
                Cursor data = null;
                try {
                    //需要把所有的data都查询出来，因此三个分类通用。
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = "";
                    selection += MediaStore.Files.FileColumns.SIZE + ">0 AND ";
                    // 借助括号把 group by 拼进 where 子句，按所在目录分组
                    selection += strategy.getSelection() + " and 1=1" + ") group by (" + MediaStore.Files.FileColumns.PARENT + " ";
                    String order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
                    data = contentResolver.query(queryUri, DIR_PROJECTION, selection, null, order);
                    if (null == data) {
                        subscriber.onCompleted();
                        return;
                    }
                    while (data.moveToNext()) {
                        // The parent column is the folder id that getMedias later filters on when
                        // this entry is chosen.
                        int dirId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT));
                        long coverId = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        int count = data.getInt(data.getColumnIndexOrThrow("count(" + MediaStore.Files.FileColumns._ID + ")"));
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            String parentName = file.getParentFile().getName();
                            // A folder whose cover file fails these checks is dropped whole,
                            // together with its count.
                            if (file.exists() && file.length() > 0 && !parentName.equalsIgnoreCase(".thumbnails")) {
                                int mediaType = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                                subscriber.onNext(new PhotoDirectory(dirId, coverId, parentName, count, mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
                            }
                        }
                    }
                    subscriber.onCompleted();
                } finally {
                    if (null != data) {
                        data.close();
                    }
                }

            }
        })
                .toList()
                .map(new Func1<List<PhotoDirectory>, List<PhotoDirectory>>() {
                    @Override
                    public List<PhotoDirectory> call(List<PhotoDirectory> photoDirectories) {
                        if (!photoDirectories.isEmpty()) {
                            // The top entry's count is the sum over the kept folders, e.g. folders
                            // of 10 and 4 give 14. Its cover and video flag are those of the first
                            // folder in the list.
                            int sum = 0;
                            for (PhotoDirectory photoDirectory : photoDirectories) {
                                sum += photoDirectory.getCount();
                            }
                            PhotoDirectory firstDir = photoDirectories.get(0);
                            // The id comes from the strategy: -1 or -2. Passing it back to
                            // getMedias selects the matching unfiltered query.
                            PhotoDirectory photoDirectory = new PhotoDirectory(strategy.getTopParentId(), firstDir.getCoverId(), strategy.getBtnText(context)
                                    , sum, firstDir.isCoverVideo());
                            photoDirectories.add(0, photoDirectory);
                        }
                        return photoDirectories;
                    }
                })
                .zipWith(strategy.getVideoDir(context), new Func2<List<PhotoDirectory>, PhotoDirectory, List<PhotoDirectory>>() {
                    @Override
                    public List<PhotoDirectory> call(List<PhotoDirectory> photoDirectories, PhotoDirectory photoDirectory) {
                        if (null != photoDirectory) {
                            // Index 1 places "all videos" right after the "all" entry. If every
                            // folder row was filtered out the list is empty, so it goes first.
                            photoDirectories.add(Math.min(1, photoDirectories.size()), photoDirectory);
                        }
                        return photoDirectories;
                    }
                });
    }

    /**
     * Null or empty input yields a single null list rather than an empty one. Since no sort order
     * is given, results follow the provider's order, not the input order, and paths with no
     * matching row are left out.
     */
    public static Observable<List<Photo>> toPhotos(@NonNull final Context context, @Nullable final List<String> paths) {
        return (null == paths || paths.isEmpty()) ? Observable.just((List<Photo>) null) : Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                // Each path is quoted by sqlEscapeString and the last comma is cut, so "/a.jpg"
                // and "/b.mp4" become ('/a.jpg','/b.mp4').
                String pathsString = "(";
                for (String path : paths) {
                    pathsString += DatabaseUtils.sqlEscapeString(path);
                    pathsString += ",";
                }
                pathsString = pathsString.substring(0, pathsString.length() - 1);
                pathsString += ")";
                Cursor data = null;
                try {
                    Uri queryUri = MediaStore.Files.getContentUri("external");
                    ContentResolver contentResolver = context.getContentResolver();
                    String selection = MediaStore.MediaColumns.DATA + " in " + pathsString;
                    data = contentResolver.query(queryUri, IMAGE_PROJECTION, selection, null, null);
                    if (null == data) {
                        subscriber.onCompleted();
                        return;
                    }
                    while (data.moveToNext()) {
                        Photo photo = cursorToPhoto(data);
                        if (null != photo) {
                            subscriber.onNext(photo);
                        }
                    }
                    subscriber.onCompleted();
                } finally {
                    if (null != data) {
                        data.close();
                    }
                }
            }
        })
                .toList();
    }

}
