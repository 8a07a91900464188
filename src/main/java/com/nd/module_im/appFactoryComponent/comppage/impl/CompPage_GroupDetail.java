/*
 * Handles the "group_detail" page by opening the detail screen for the numeric groupId parameter.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 进入群明细
 */
public class CompPage_GroupDetail extends CompPage_Base {
	// 跳转页面key
	private static final String PAGE_GROUP_DETAIL = "group_detail";
	// 群id
	private static final String KEY_GROUP_ID = "groupId";

	@Override
	public String getPageName() {
		return PAGE_GROUP_DETAIL;
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		// Long.parseLong throws NumberFormatException for a missing or non-numeric groupId. The
		// catch turns that, and any other exception, into a printed stack trace without
		// navigating.
		try {
			Map<String, String> params = pageUri.getParam();
			if (params == null) {
				Logger.w("imComponent", "params is null");
			} else {
				String groupId = params.get(KEY_GROUP_ID);
				GroupDetailActivity.start(context, Long.parseLong(groupId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
