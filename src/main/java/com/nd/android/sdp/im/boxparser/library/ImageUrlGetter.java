package com.nd.android.sdp.im.boxparser.library;

/**
 * Turns an image src of the box into the URL to load at about imgSize px wide, and names the
 * placeholder for it (0: the config's default image).
 */
public interface ImageUrlGetter {
    String getImageUrl(String src, int imgSize);

    int getDefaultImg(String imgSource);
}
