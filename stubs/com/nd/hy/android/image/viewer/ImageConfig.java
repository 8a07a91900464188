package com.nd.hy.android.image.viewer;

import java.io.Serializable;

/**
 * Stand-in for the hy image viewer's arguments ("image_data"): the page (1-based) it opens at and
 * whether pictures may be deleted.
 */
public class ImageConfig implements Serializable {

    private int mCurrentIndex = 1;
    private boolean mDeletable;

    public ImageConfig(int currentIndex, boolean deletable) {
        mCurrentIndex = currentIndex;
        mDeletable = deletable;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isDeletable() {
        return mDeletable;
    }
}
