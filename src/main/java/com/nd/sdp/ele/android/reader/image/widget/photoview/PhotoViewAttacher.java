package com.nd.sdp.ele.android.reader.image.widget.photoview;

import android.widget.ImageView;

/**
 * The zoom and tap handling of the reader's page image: the photoview library's attacher, whose
 * listeners (OnViewTapListener, OnMatrixChangedListener) the reader's pages use.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
