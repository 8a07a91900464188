/*
 * Contacts page: goPage asks ActivityUtil to open the contact activity with true as its flag,
 * while getPage only returns a wrapper naming ContactActivity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 通讯录页：单独打开时带返回按钮，作为标签页时不带
 */
public class CompPage_Contact extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_CONTACT = "contact";

    @Override
    public String getPageName() {
        return PAGE_CONTACT;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The URI and its parameters are not read.
        ActivityUtil.gotoContactActivity(context, true);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(ContactActivity.class.getName());
    }
}
