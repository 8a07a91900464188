/*
 * Friend-group page: goPage starts FriendActivity and adds a new-task flag when needed, and
 * getPage returns a wrapper that names FriendActivity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.activity.FriendActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 好友分组页：按分组列出好友
 */
public class CompPage_FriendGroup extends CompPage_Base {
    // 跳转页面key
    private static final String PAGE_FRIEND_GROUP = "friend_group";

    @Override
    public String getPageName() {
        return PAGE_FRIEND_GROUP;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = new Intent(context, FriendActivity.class);
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity, while an Activity context keeps the new
        // screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(FriendActivity.class.getName());
    }
}
