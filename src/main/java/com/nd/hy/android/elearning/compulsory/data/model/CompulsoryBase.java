/*
 * Constants for the ForceLearning database and its content provider.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class CompulsoryBase {
	/**
	 * 数据库名
	 */
	public static final String NAME = "ForceLearning";

	/**
	 * 数据库版本号
	 */
	public static final int VERSION = 1;

	public static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";

	public static final String BASE_CONTENT_URI = "content://";

	/**
	 * Built from the running app's package name, so the result differs from the fixed AUTHORITY
	 * constant above.
	 */
	public static String getAuthority() {
		return AppContextUtil.getContext().getPackageName()
				+ ".compulsory_provider";
	}
}
