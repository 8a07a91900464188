/*
 * Square image element that loads mSrc through the Universal Image Loader singleton with a
 * CircleBitmapDisplayer, so the bitmap appears clipped to a circle. The default image is shown
 * while loading, on failure and for an empty URI.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;

import com.nd.android.sdp.im.boxparser.library.utils.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jsoup.nodes.Element;

public class CircleImageElement extends SquareImageElement {

    public CircleImageElement(Context context, Element pLeafElement, int pWeight) {
        super(context, pLeafElement, pWeight);
    }

    @Override
    protected void displayImg(int defaultImg) {
        // The options are rebuilt on every call and enable both memory and disk caching, so
        // repeated URLs can be served from cache.
        ImageLoader.getInstance().displayImage(mSrc, CircleImageElement.this, new DisplayImageOptions.Builder().
                cacheInMemory(true).cacheOnDisk(true).
                displayer(new CircleBitmapDisplayer()).
                showImageOnFail(defaultImg).
                showImageOnLoading(defaultImg).
                showImageForEmptyUri(defaultImg).build());
    }

}
