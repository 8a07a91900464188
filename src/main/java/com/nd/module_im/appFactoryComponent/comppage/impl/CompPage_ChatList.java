/*
 * Chat-list page: goPage starts RecentContactActivity with a plain explicit intent, and getPage
 * returns a wrapper that names that same class; neither method reads the URI.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 最近会话列表页
 */
public class CompPage_ChatList extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_CHAT_LIST = "chat_list";

    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        context.startActivity(new Intent(context, RecentContactActivity.class));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The wrapper carries only the fully qualified class name,
        // com.nd.module_im.im.activity.RecentContactActivity, and no parameters.
        return new PageWrapper(RecentContactActivity.class.getName());
    }
}
