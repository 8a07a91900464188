package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;

/**
 * The intent that opens PhotoPickerActivity with the older extras (count, camera, originals,
 * videos), which the activity reads when no PickerConfig is given.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setIsOriginal(boolean isOriginal) {
        putExtra(PhotoPickerActivity.KEY_IS_ORIGINAL, isOriginal);
    }

    public void setShowVideo(boolean showVideo) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_VIDEO, showVideo);
    }
}
