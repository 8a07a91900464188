/*
 * Create-meeting menu entry, sort key "createmeeting". Its click opens a page taken from
 * IMComConfig through AppFactory rather than a fixed activity.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

public class TitleMenu_CreateMeeting extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        // Uses the context for the label, so it must not be null.
        return context.getString(R.string.im_chat_create_meeting);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_4in1_icon_group;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "创建会议");

        // The page is read from config on each click; when none is configured, the click only logs
        // the event and nothing opens.
        PageUri page = IMComConfig.getImCreateMettingPage();
        if (page != null) {
            AppFactory.instance().goPage(context, page.getPageUrl());
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "createmeeting";
    }
}
