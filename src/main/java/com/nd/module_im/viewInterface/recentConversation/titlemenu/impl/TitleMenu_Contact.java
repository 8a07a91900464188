/*
 * Contacts menu entry, sort key "contact", that opens ContactActivity. Of the entries in these
 * files, it is the only one asked to show always in the action bar rather than in the overflow.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.helper.aop.EventAspect;

/**
 * 通讯录
 */
public class TitleMenu_Contact extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_contact);
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_contacts;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "通讯录");
        // A null context skips opening the screen, but the click event has already been logged.
        if (context != null) {
            ContactActivity.start(context);
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_ALWAYS;
    }

    @Override
    public String getSortName() {
        return "contact";
    }
}
