/*
 * Scan menu entry, sort key "qrcode", registered only when IMComConfig.isQrCodeAvailable() is
 * true. Its click logs the event and raises "qrcode_scan" through AppFactory.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.appfactory.AppFactory;

public class TitleMenu_QrCode extends TitleMenu_Base {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_add_qrcode);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_scanning;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "扫一扫");
        // The context goes to AppFactory.triggerEvent without a null check, together with a null
        // third argument.
        AppFactory.instance().triggerEvent(context, "qrcode_scan", null);
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getSortName() {
        return "qrcode";
    }
}
