/*
 * Handles the "group_share" page by opening the group's shared-file list for the groupId
 * parameter.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class CompPage_GroupShare extends CompPage_Base {
	/**
	 * 进入群共享
	 */
	// 跳转页面key
	private static final String PAGE_GROUP_SHARE = "group_share";
	// 群id
	public static final String KEY_GROUP_ID = "groupId";

	@Override
	public String getPageName() {
		return PAGE_GROUP_SHARE;
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		Map<String, String> params = pageUri.getParam();
		if (params == null) {
			Logger.w("imComponent", "params is null");
		} else {
			String groupID = params.get(KEY_GROUP_ID);
			// Catches a missing or empty id before parsing. A non-numeric id still reaches the try
			// block and is only printed there.
			if (TextUtils.isEmpty(groupID)) {
				Logger.w("imComponent", "group id is null");
			} else {
				try {
					long gId = Long.parseLong(groupID);
					ChatFileListActivity_Group.startGroupChatFileListActivity(context, gId);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
