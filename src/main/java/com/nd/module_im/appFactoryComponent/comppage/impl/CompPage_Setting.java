/*
 * Message settings page: goPage launches IMSettingActivity from the given context, and getPage
 * returns a wrapper that holds only that class's fully qualified name.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.IMSettingActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 消息设置页
 */
public class CompPage_Setting extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_SETTING = "setting";

    @Override
    public String getPageName() {
        return PAGE_SETTING;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The page URI carries no data that this page reads.
        context.startActivity(new Intent(context, IMSettingActivity.class));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(IMSettingActivity.class.getName());
    }
}
