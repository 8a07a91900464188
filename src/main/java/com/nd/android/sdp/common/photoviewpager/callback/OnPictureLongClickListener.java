package com.nd.android.sdp.common.photoviewpager.callback;

import android.graphics.Bitmap;
import android.view.View;

/** Told of a long press on a picture, with the picture shown; true when it handled the press. */
public interface OnPictureLongClickListener {
    boolean onLongClick(View view, String url, Bitmap bitmap);
}
