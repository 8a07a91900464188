package com.nd.sdp.android.ranking.commonView.PageIndicator;

/**
 * Gives an icon resource id for each index, from 0 up to getCount() minus 1.
 */
public interface IconPagerAdapter {
	/**
	 * 返回图标
	 * @param index
	 * @return		图标资源id
	 */
	int getIconResId(int index);

	int getCount();
}
