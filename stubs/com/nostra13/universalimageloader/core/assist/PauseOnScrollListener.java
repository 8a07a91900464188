/*
 * Stand-in for com.nostra13.universalimageloader.core.assist.PauseOnScrollListener (Universal Image
 * Loader before 1.9, where the class lived in core.assist): the served 1.9.5 jar holds it as
 * core.listener.PauseOnScrollListener, which this extends unchanged.
 */
package com.nostra13.universalimageloader.core.assist;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
