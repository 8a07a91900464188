package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 * 图片加载工具类
 */
public class ImageSizeUtil {

	/**
	 * 获取特定大小的图片url
	 */
	public static String getSizeImageUrl(final String imageUrl, int width, int height) {
		// Empty input, or any failure while building, returns an empty string.
		String newImageUrl = "";
		try {
			if (!TextUtils.isEmpty(imageUrl)) {
				// The extension is taken from the last path segment, without any query or fragment.
				String path = imageUrl.split("[?#]")[0];
				String name = path.substring(path.lastIndexOf("/") + 1);
				int pos = name.lastIndexOf(".");
				String sTemp = name
						.substring(pos);
				// For "a/b.jpg" with 120x80 this gives "a/b.jpg!f120x80.jpg": the original name
				// stays and its extension is repeated after the size suffix; any query follows it.
				newImageUrl = path + "!f" + width + "x"
						+ height + sTemp + imageUrl.substring(path.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newImageUrl;
	}

	/**
	 * Sizes the url to the item picture dimensions from resources.
	 */
	public static String getItemImageUrl(final Context mContext, String imageUrl) {
		int itemWidth = mContext.getResources().getDimensionPixelSize(
				R.dimen.ele_etc_pic_item_width_1);
		int itemHeight = mContext.getResources().getDimensionPixelOffset(
				R.dimen.ele_etc_pic_item_height_1);
		return getSizeImageUrl(imageUrl, itemWidth, itemHeight);
	}
}
