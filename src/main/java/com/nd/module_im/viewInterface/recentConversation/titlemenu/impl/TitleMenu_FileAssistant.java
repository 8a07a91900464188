/*
 * File-assistant menu entry, sort key "aide", that opens a chat screen hosted by
 * ChatFragment_FileAssistant for a fixed conversation id.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

public class TitleMenu_FileAssistant extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_file_assistant);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_computer;
    }

    @Override
    public void onClick(Context context) {
        // This click logs no event, and a null context makes it do nothing.
        if (context != null) {
            // ActivityUtil.getChatIntent receives the fixed id, a null, an empty string and the
            // fragment class to host; the resulting intent is started at once.
            Intent intent = ActivityUtil.getChatIntent(context
                    , "281474976720003"
                    , null
                    , ""
                    , ChatFragment_FileAssistant.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "aide";
    }
}
