/*
 * Friend-list page: goPage opens the same FriendActivity that the friend-group page uses, and
 * getPage names it, so both keys lead to one screen; the URI is never read.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.activity.FriendActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 好友列表页
 */
public class CompPage_FriendList extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_FRIEND_LIST = "friend_list";

    @Override
    public String getPageName() {
        return PAGE_FRIEND_LIST;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Unlike the friend-group page, this intent gets no FLAG_ACTIVITY_NEW_TASK, whatever the
        // type of the context.
        context.startActivity(new Intent(context, FriendActivity.class));
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(FriendActivity.class.getName());
    }
}
