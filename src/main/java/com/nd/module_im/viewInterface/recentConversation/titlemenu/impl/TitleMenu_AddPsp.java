/*
 * Overflow menu entry, sort key "official", that logs a click and opens SearchPspActivity.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;

public class TitleMenu_AddPsp extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        // The label comes from a string resource, so the context must be non-null here even though
        // onClick tolerates null.
        return context.getString(R.string.im_psp_add_psp);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_search_icon_public;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加公众号");
        // The event is logged even with a null context; only starting the activity is skipped
        // then.
        if (context != null) {
            Intent intent = new Intent(context, SearchPspActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "official";
    }
}
