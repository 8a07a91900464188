package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.yalantis.ucrop.UCropActivity;

/**
 * The album's way into the crop screen (uCrop's UCropActivity): the source and the output Uri, the
 * aspect ratio and the options as uCrop takes them. The cloud album photo being cropped, when given,
 * goes along in the screen's intent as EXTRA_PHOTO, and its source, a "dentry://" src, is read from
 * the content service's picture address.
 */
public class UCrop {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = UCropActivity.DEFAULT_COMPRESS_FORMAT;
    public static final String EXTRA_PHOTO = "com.nd.module_cloudalbum.ui.widget.ImageCrop.Photo";

    private final com.yalantis.ucrop.UCrop mCrop;
    private final Photo mPhoto;

    private UCrop(com.yalantis.ucrop.UCrop crop, Photo photo) {
        mCrop = crop;
        mPhoto = photo;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(com.yalantis.ucrop.UCrop.of(source, destination), null);
    }

    public static UCrop of(Uri source, Uri destination, Photo photo) {
        Uri picture = Uri.parse(CommonUtils.getImageNormalUrl(source.toString()));
        return new UCrop(com.yalantis.ucrop.UCrop.of(picture, destination), photo);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCrop.withAspectRatio(x, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mCrop.withOptions(options);
        return this;
    }

    /**
     * Opens the crop screen; its result comes back with uCrop's request code.
     */
    public void start(Activity activity) {
        start(activity, com.yalantis.ucrop.UCrop.REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = mCrop.getIntent(activity);
        if (mPhoto != null) {
            intent.putExtra(EXTRA_PHOTO, mPhoto);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Options extends com.yalantis.ucrop.UCrop.Options {
    }
}
