/*
 * Sizes a rank cell's ImageView from the cell width, then loads the user's avatar at a matching
 * content-service size. displayRankImage sets the layout size and scale type for each ImageType
 * and passes 640 or 160 to displayImage, which maps that number to a CS_FILE_SIZE.
 */
package com.nd.android.flower.utils;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

/**
 * Rank模块图片加载工具类
 *
 */
public class RankImageLoader {

	/**
	 * 图片显示类型
	 *
	 */
	public enum ImageType {
		LARGE,
		MIDIUM,
		DEFAULT
	}

	/**
	 * Rank图片加载
	 * @param cellWidth
	 * @param uid
	 * @param img
	 */
	public static void displayRankImage(int cellWidth,
			long uid, ImageView img, ImageType type) {
		int w, h;
		ViewGroup.LayoutParams params = img.getLayoutParams();
		if (null == params)
			params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (type == ImageType.LARGE) {
			w = cellWidth;
			// LARGE uses the full width at a 21:13 ratio: a 420 px cell gives 420 x 260.
			h = w * 13 / 21;
			img.setScaleType(ScaleType.FIT_XY);
		} else if (type == ImageType.MIDIUM) {
			w = cellWidth / 2;
			// MIDIUM uses half the width at 25:18: a 500 px cell gives 250 x 180.
			h = w * 18 / 25;
			img.setScaleType(ScaleType.FIT_XY);
		} else {
			// DEFAULT is a square one third of the width; integer division drops the remainder.
			w = cellWidth / 3;
			h = w;
			img.setScaleType(ScaleType.FIT_XY);
		}

		params.width = w;
		params.height = h;
		img.setLayoutParams(params);
		if (type == ImageType.LARGE) {
			displayImage(uid, 640, img);
		} else if (type == ImageType.MIDIUM) {
			displayImage(uid, 640, img);
		} else {
			displayImage(uid, 160, img);
		}
	}

	public static void displayImage(long uid, int imgSize, ImageView img) {
		try{
			ContentServiceAvatarManager.displayAvatar(uid, img, false, toCsSize(imgSize));
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}

	public static void displayImage(long uid, ImageView img){
		try{
			ContentServiceAvatarManager.displayAvatar(uid, img);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}

	}

	private static CS_FILE_SIZE toCsSize(int size) {
		// Sizes other than 80, 160 and 640 fall back to SIZE_80.
		CS_FILE_SIZE csSize = CS_FILE_SIZE.SIZE_80;
		switch (size) {
		case 80:
			csSize = CS_FILE_SIZE.SIZE_80;
			break;
		case 160:
			csSize = CS_FILE_SIZE.SIZE_160;
			break;
		case 640:
			csSize = CS_FILE_SIZE.SIZE_640;
			break;
		}
		return csSize;
	}
}
