package com.nd.hy.android.elearning.widget.indicator;

/**
 * Supplies one icon resource per page; index runs from 0 to getCount() minus one.
 */
public interface IconPagerAdapter {
	int getCount();

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
}
