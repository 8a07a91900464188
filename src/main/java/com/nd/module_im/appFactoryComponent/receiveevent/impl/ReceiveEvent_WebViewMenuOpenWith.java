/*
 * Opens the current web page URL in another app through an ACTION_VIEW intent. An empty URL does
 * nothing. Failures to start the activity, such as no app handling the URL, are caught and
 * printed. The method always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * web view 菜单用其他浏览器打开链接
 */
public class ReceiveEvent_WebViewMenuOpenWith extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuOpenWith() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", "dealWebViewMenuOpenWith", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {

        // param must be non-null, and context is used without a null check.
        String mExtendUrl = (String) param.get("key_current_url");
        if (!TextUtils.isEmpty(mExtendUrl)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mExtendUrl));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
