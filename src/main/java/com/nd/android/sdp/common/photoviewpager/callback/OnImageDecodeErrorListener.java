package com.nd.android.sdp.common.photoviewpager.callback;

/** Told when a picture could not be loaded or decoded. */
public interface OnImageDecodeErrorListener {
    void onDecodeError(Exception e);
}
