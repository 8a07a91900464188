package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

import java.io.File;

/**
 * Told of a long press on a picture, with the picture's address and its loaded file (null when not
 * loaded yet); true when it handled the press.
 */
public interface OnPictureLongClickListenerV2 {
    boolean onLongClick(View view, String imageUrl, File imageFile);
}
