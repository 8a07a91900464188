/*
 * Bottom-menu entry that opens ChatActivityWriting in scrawl mode for a result under
 * REQUEST_CODE_WRITING.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;

import nd.com.handwrite.ChatActivityWriting;

public class BottomFunction_Scrawl implements IBottomFunction{

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_scrawl);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_scrawl;
    }

    @Override
    public void onClick(Context context) {
        // startForResult needs an Activity. A context that is not itself an Activity, such as a
        // theme wrapper, is not unwrapped here, so such a click does nothing.
        if (context instanceof Activity) {
            ChatActivityWriting.startForResult((Activity) context, null, ChatActivityWriting.MODE_SCRAWL, IMConst.REQUEST_CODE.REQUEST_CODE_WRITING);
        }
    }

}
