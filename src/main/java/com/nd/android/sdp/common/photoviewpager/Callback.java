package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * The caller's side of a viewer: the view on the caller's screen that shows a picture's preview
 * (null when none), the viewer opens from and returns to it.
 */
public interface Callback {
    ImageView getPreviewView(String url);
}
