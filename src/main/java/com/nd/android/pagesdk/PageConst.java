/*
 * String constants for page names, plus the API version segment appended to base URLs.
 */
package com.nd.android.pagesdk;

public class PageConst {

	public static final String OTHER_PAGE = "otherpage";
	public static final String MY_PAGE = "mypage";
	public static final String VERSION = "v0.1/";
}
