/*
 * A second key for the recent-contact screen: goPage starts RecentContactActivity and getPage
 * wraps its class name, in the same way as the chat_list page.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 平板上的最近会话列表页（与手机上的列表相同）
 */
public class CompPage_PadChatList extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_PAD_CHAT_LIST = "pad_chat_list";

    @Override
    public String getPageName() {
        return PAGE_PAD_CHAT_LIST;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The URI is ignored, so any parameters a tablet caller sends are dropped.
        context.startActivity(new Intent(context, RecentContactActivity.class));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(RecentContactActivity.class.getName());
    }
}
