/*
 * Shares the current web page link and title through CommonUtils.shareLink, passing the localized
 * share label as the last argument. A null context or param returns at once, and any exception is
 * printed and swallowed. The method always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * web view 菜单分享链接
 */
public class ReceiveEvent_WebViewMenuShare extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuShare() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", "dealWebViewMenuShare", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        try {
            if (context == null || param == null) return null;

            // Either value may be null. It is passed on unchanged to shareLink.
            String url = (String) param.get("key_current_url");
            String title = (String) param.get("key_current_title");

            CommonUtils.shareLink(context, url, title, context.getString(R.string.im_chat_share));

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }
}
