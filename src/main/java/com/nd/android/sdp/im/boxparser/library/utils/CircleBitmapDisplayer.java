package com.nd.android.sdp.im.boxparser.library.utils;

/**
 * Shows a loaded image cropped to a circle (the image loader's circle displayer).
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
