package com.nd.android.sdp.common.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The device's media store for the tests (the "media" provider): its files table (id, path, folder,
 * date, media type, size) in memory, answering the picker's queries on external files; pictures
 * added as real JPEG files.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase mDb;

    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, parent INTEGER,"
                + " date_added INTEGER, media_type INTEGER, _size INTEGER)");
        return true;
    }

    /** Writes a width x height picture of one colour at file and adds it to folder parent; its id. */
    public long addPicture(File file, int parent, long dateAdded, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("parent", parent);
        values.put("date_added", dateAdded);
        values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("_size", file.length());
        return mDb.insert("files", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Files.getContentUri("external"))) {
            return null;
        }
        // the selection in brackets, as the platform's media provider puts it
        return mDb.query("files", projection, selection == null ? null : "(" + selection + ")", selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath() != null && uri.getPath().contains("/images/") ? "image/jpeg" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
