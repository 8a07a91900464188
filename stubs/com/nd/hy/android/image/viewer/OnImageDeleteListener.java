package com.nd.hy.android.image.viewer;

/**
 * Stand-in for the hy image viewer's delete listener: the viewer's host is told which page was
 * deleted.
 */
public interface OnImageDeleteListener {

    void onImageDeleted(int pageNumber);
}
