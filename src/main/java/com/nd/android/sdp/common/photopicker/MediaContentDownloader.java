package com.nd.android.sdp.common.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Download the specified image from MediaStore, and return it as a stream.
 */
public class MediaContentDownloader extends BaseImageDownloader {

    public MediaContentDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromContent(String imageUri, Object extra) throws FileNotFoundException {
        Uri uri = Uri.parse(imageUri);
        // Only PNG content is streamed; for every other type this returns null and the decoder
        // above builds the bitmap from MediaStore thumbnails instead.
        if(isPngUri(uri)){
            // PNG format is Alpha layer. Use the super stream loader.
            return super.getStreamFromContent(imageUri, extra);
        }
        return null;
    }

    /**
     * Same MIME check as in MediaContentDecoder; keep the two in step so PNG is streamed and
     * decoded the same way.
     */
    private boolean isPngUri(Uri uri){
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(uri);
        if(type != null){
            return type.startsWith("image/png");
        }
        return false;
    }
}
