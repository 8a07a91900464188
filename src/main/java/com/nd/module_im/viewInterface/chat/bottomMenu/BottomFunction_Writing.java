/*
 * Bottom-menu entry that logs an analytics event and opens ChatActivityWriting in writing mode for
 * a result. It uses REQUEST_CODE_WRITING, the same request code as the scrawl entry.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.com.handwrite.ChatActivityWriting;

public class BottomFunction_Writing implements IBottomFunction{

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_writing);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_writing;
    }

    @Override
    public void onClick(Context context) {
        // Both the event and the launch happen only when the context is itself an Activity;
        // otherwise the click has no effect.
        if (context instanceof Activity) {
            EventAspect.triggerEvent("IM_talk_input", "\u624b\u5199");
            ChatActivityWriting.startForResult((Activity) context, null, ChatActivityWriting.MODE_WRITING, IMConst.REQUEST_CODE.REQUEST_CODE_WRITING);
        }
    }

}
