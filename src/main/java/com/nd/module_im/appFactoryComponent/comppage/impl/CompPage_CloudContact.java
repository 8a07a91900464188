/*
 * Handles the "cloud_contact" page. It opens the cloud contact screen directly, or describes it to
 * the framework by class name; page parameters are ignored either way.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_CloudContact extends CompPage_Base {
	// 跳转页面key
	private static final String PAGE_CLOUD_CONTACT = "cloud_contact";

	@Override
	public String getPageName() {
		return PAGE_CLOUD_CONTACT;
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		Intent intent = new Intent(context, CloudContactActivity.class);
        context.startActivity(intent);
	}

	/**
	 * The class is named by a string, so renaming or moving CloudContactActivity will not update
	 * this value.
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		return new PageWrapper("com.nd.module_im.friend.activity.CloudContactActivity");
	}
}
