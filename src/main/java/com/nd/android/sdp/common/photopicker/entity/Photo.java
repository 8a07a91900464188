/*
 * Holds one media-store entry, an image or a video, by its store id and file path. fromPath looks
 * a path up in the external files table and builds the entry.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 媒体库中的一张图片或一段视频
 */
public class Photo {

    private final int id;
    private final String path;
    private final boolean video;

    public Photo(int id, String path, boolean video) {
        this.id = id;
        this.path = path;
        this.video = video;
    }

    public int getId() { return id; }
    public String getPath() { return path; }
    public boolean isVideo() { return video; }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only the id, so two entries with the same store id match even
        // when path or video flag differ.
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /** The media store's entry for the file at path; null while the store doesn't hold it. */
    public static Photo fromPath(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        // Only _ID and MEDIA_TYPE are fetched, in that order, which getInt(0) and getInt(1) below
        // rely on; DATA must equal path exactly.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Photo(cursor.getInt(0), path,
                    cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        } finally {
            // Closing here covers both the no-row return and the built entry.
            cursor.close();
        }
    }
}
