/*
 * Shows an image from a URL through Universal Image Loader with list display options, optionally
 * passing a resource id to them.
 */
package com.nd.sdp.android.module.bbm.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleImageLoader {
	public static void display(ImageView imageView, String url) {
		// Null or empty URLs and null views are ignored, leaving the view unchanged.
		if (url != null && !"".equals(url) && imageView != null) {
			ImageLoader.getInstance().displayImage(url, imageView, Options.getListOptions());
		}
	}

	public static void display(ImageView imageView, String url, int resId) {
		if (url != null && !"".equals(url) && imageView != null) {
			ImageLoader.getInstance().displayImage(url, imageView, Options.getListOptions(resId));
		}
	}
}
