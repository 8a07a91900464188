/*
 * Stand-in for Universal Image Loader's older empty listener name
 * (com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener): the served
 * core.listener.SimpleImageLoadingListener, usable where the old listener type is expected.
 */
package com.nostra13.universalimageloader.core.assist;

public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
        implements ImageLoadingListener {
}
