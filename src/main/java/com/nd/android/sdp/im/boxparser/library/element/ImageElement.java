package com.nd.android.sdp.im.boxparser.library.element;

/**
 * An image of the box (an image view or an inline image span): its source and its position among
 * the box's images.
 */
public interface ImageElement {
    String getSrc();

    void setPosition(int pPosition);
}
