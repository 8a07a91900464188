/*
 * Stand-in for Universal Image Loader's older listener name
 * (com.nostra13.universalimageloader.core.assist.ImageLoadingListener), which the code still
 * imports: the same callbacks as the served core.listener.ImageLoadingListener, so it can be
 * passed wherever the loader takes one.
 */
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
