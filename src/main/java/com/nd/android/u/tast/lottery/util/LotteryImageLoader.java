/*
 * Shows the lottery's pictures through the Universal Image Loader singleton. It builds each URL
 * with CsManager from a dentry id or a user id and shares one options set with memory and disk
 * caching. When the view is null or the id is empty or not positive, it returns without touching
 * the view, so the view keeps whatever it showed.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the lottery's pictures: prize images by their content service dentry id, users' avatars.
 */
public class LotteryImageLoader {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).build();

	public static void loadByDentryId(Context context, ImageView view, String dentryId) {
		// The three-argument form falls back to the 240 size.
		loadByDentryId(context, view, dentryId, CsManager.CS_FILE_SIZE.SIZE_240);
	}

	public static void loadByDentryId(Context context, ImageView view, String dentryId, CsManager.CS_FILE_SIZE size) {
		if (view == null || TextUtils.isEmpty(dentryId)) {
			return;
		}
		// ImageLoader must be initialised with a configuration before this runs, or displayImage
		// throws.
		ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryId, size), view, OPTIONS);
	}

	public static void diplayAvatar(Context context, ImageView view, long uid) {
		// A uid of 0 or less counts as no user, and nothing is loaded.
		if (view == null || uid <= 0) {
			return;
		}
		// Avatars always request the 80 size.
		ImageLoader.getInstance().displayImage(CsManager.getRealAvatar(uid, "", CsManager.CS_FILE_SIZE.SIZE_80.getSize()),
				view, OPTIONS);
	}
}
