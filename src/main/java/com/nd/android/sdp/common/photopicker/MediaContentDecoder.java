/*
 * Turns a MediaStore content URI into a Bitmap for Universal Image Loader. PNG entries go through
 * the base decoder so their alpha layer is kept. mp4 videos use the system MINI_KIND video
 * thumbnail. Every other entry uses the MINI_KIND image thumbnail, rotated by the orientation
 * stored in MediaStore. Each of these choices looks up the MIME type through the ContentResolver
 * of the Context given at construction.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * Decodes media content data like jpeg, mp4 to <b>Bitmap</b><br/>
 */
public class MediaContentDecoder extends BaseImageDecoder {

    private Context mContext;

    public MediaContentDecoder(Context context, boolean loggingEnabled) {
        super(loggingEnabled);
        mContext = context;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        ContentResolver res = mContext.getContentResolver();

        // imageUri is the form:
        //		"content://media/external/images/media/203",
        //		"content://media/external/video/media/614"
        Uri uri = Uri.parse(decodingInfo.getImageUri());
        // The numeric row id is the last path segment, for example 203 for .../images/media/203. A
        // non-numeric segment makes Long.valueOf throw NumberFormatException before any branch
        // runs, including the PNG one.
        Long origId = Long.valueOf(uri.getLastPathSegment());

        Bitmap thumb = null;

        //png filter
        if(isPngUri(uri)){
            // PNG format is Alpha layer. Use the super thumbnail decoder.
            thumb = super.decode(decodingInfo);
        }else if (isVideoUri(uri)) {
            thumb = MediaStore.Video.Thumbnails.getThumbnail(res, origId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } else {
            // Orientation is read before the thumbnail is fetched. A stored value such as 90 turns
            // the thumbnail by 90 degrees below.
            int rotation = getOrientation(uri);

            thumb = MediaStore.Images.Thumbnails.getThumbnail(res, origId, MediaStore.Images.Thumbnails.MINI_KIND, null);

            // A missing thumbnail (null) or a zero orientation returns the thumbnail unchanged.
            if (rotation != 0 && thumb != null) {
                Bitmap rotatedThumb;
                try {
                    int w = thumb.getWidth();
                    int h = thumb.getHeight();

                    Matrix mtx = new Matrix();
                    mtx.postRotate(rotation);

                    // With filter set to true this builds a new, smoothed bitmap. For 90 or 270
                    // degrees width and height swap, so 512x384 becomes 384x512.
                    rotatedThumb = Bitmap.createBitmap(thumb, 0, 0, w, h, mtx, true);
                } finally {
                    // 回收第一次创建的bitmap
                    if (thumb != null) thumb.recycle();
                }
                thumb = rotatedThumb;
            }
        }

        return thumb;
    }

    /**
     * Both type checks use a prefix match on the resolver's MIME type. An unknown type (null)
     * counts as neither PNG nor video, so such a URI falls to the image-thumbnail branch.
     */
    private boolean isPngUri(Uri uri){
        ContentResolver contentResolver = mContext.getContentResolver();
        String type = contentResolver.getType(uri);
        if(type != null){
            return type.startsWith("image/png");
        }
        return false;
    }

    private boolean isVideoUri(Uri uri) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String type = contentResolver.getType(uri);
        if(type != null){
            return type.startsWith("video/mp4");
        }
        return false;
    }

    /**
     * Returns the ORIENTATION column of the first row, or 0 when the query gives no cursor. A URI
     * without that column makes getColumnIndexOrThrow throw. The finally block closes the cursor
     * whichever way the method leaves.
     */
    protected int getOrientation(Uri uri) {
        Cursor cursor = null;
        try {
            final String[] projections = {MediaStore.Images.Media.ORIENTATION};
            ContentResolver contentResolver = mContext.getContentResolver();
            cursor = contentResolver.query(uri, projections, null, null, null);
            if (cursor == null) {
                // Unable to query content:// - no data on device
                return 0;
            }
            // Read orientation from metadata
            int orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
            cursor.moveToFirst();
            return cursor.getInt(orientationColumnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
