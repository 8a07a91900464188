package com.nd.android.sdp.common.photoviewpager.callback;

import java.io.File;

/** Told with a picture's file once it is loaded, before it is shown. */
public interface OnPreLoadListener {
    void onPreLoad(File file);
}
