/*
 * Font-size settings page: goPage starts FontSizeSettingActivity with a plain explicit intent, and
 * getPage returns a wrapper that holds that class's fully qualified name; neither method reads the
 * page URI.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.FontSizeSettingActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 聊天字号设置页
 */
public class CompPage_FontSizeSetting extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_FONT_SIZE_SETTING = "font_size_setting";

    @Override
    public String getPageName() {
        return PAGE_FONT_SIZE_SETTING;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        context.startActivity(new Intent(context, FontSizeSettingActivity.class));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the class name goes into the wrapper, with no parameters.
        return new PageWrapper(FontSizeSettingActivity.class.getName());
    }
}
