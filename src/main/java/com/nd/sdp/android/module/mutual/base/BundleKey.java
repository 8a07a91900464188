/*
 * Shared string constants used as keys and as an event name, so the code that writes a value and
 * the code that reads it agree on one spelling.
 */
package com.nd.sdp.android.module.mutual.base;

public class BundleKey {
	public static final String SWAP_TAB_FRAGMENT = "swapTabFragment";
	public static final String MUTUAL_LOCATION = "mutualLocation";
	public static final String KEY_TYPE = "type";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_ISSHOWBACK = "KEY_ISSHOWBACK";
	/**
	 * 刷新home页的事件
	 */
	public static final String EVENT_REFRESH_HOME = "event_fresh_home";

}
