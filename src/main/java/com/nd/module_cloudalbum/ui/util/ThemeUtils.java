/*
 * Sets a menu item's icon from the active skin, and falls back to the app's own resource when the
 * skin gives nothing.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 皮肤切换辅助工具类
 */
public class ThemeUtils {

	private ThemeUtils() {
		super();
	}

	/**
	 * 设置菜单（ActionBar）栏图标，兼容皮肤开关。
	 * <p>
	 * 如果开启皮肤开关，且找的了对应的皮肤，则使用皮肤图标；否则使用传递进来的resId
	 * 
	 * @param item
	 * @param resId
	 *            用于默认皮肤的图标资源ID
	 */
	public static void setMenuIconFromSkin(MenuItem item, int resId) {
		// A null result means there is no skin drawable for resId, so the plain resource id is
		// used.
		Drawable drawable = CommonSkinUtils.getDrawable(resId);
		if (null != drawable) {
			item.setIcon(drawable);
		} else {
			item.setIcon(resId);
		}
	}
}
