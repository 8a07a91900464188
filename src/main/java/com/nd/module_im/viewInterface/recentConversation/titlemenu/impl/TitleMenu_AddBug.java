/*
 * Menu entry for bug feedback whose label and chat target both come from the configured feedback
 * name and uid. It sits in the overflow menu under the sort key "feedback".
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;

public class TitleMenu_AddBug extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        return IMComConfig.getBugFeedBackName();
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_bug;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "BUG 反馈");

        // The click is logged first, then a chat opens with the configured feedback uid and name.
        // With a null context only the event is sent.
        if (context != null) {
            ActivityUtil.goChatActivity(context
                    , IMComConfig.getBugFeedBackUid()
                    , null
                    , IMComConfig.getBugFeedBackName()
                    , false
                    , null
                    , null);
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "feedback";
    }
}
