package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import java.io.File;

/**
 * The cache folders that the app setting's cache page lists for the lottery.
 */
public class SdCardUtils {

	public static String getInternalStoreCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/** the external cache folder, the internal one when there is no external storage */
	public static String getSDCardCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir.getAbsolutePath() : getInternalStoreCacheDir(context);
	}
}
