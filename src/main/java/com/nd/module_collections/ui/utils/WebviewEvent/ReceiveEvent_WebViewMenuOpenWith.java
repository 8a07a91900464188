/*
 * Handles the open-with menu action by sending the current page address from key_current_url to
 * the system as an ACTION_VIEW intent, so another installed app can show it. It returns null in
 * every case.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 用其他软件打开网页
 */
public class ReceiveEvent_WebViewMenuOpenWith extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuOpenWith() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH",
                "dealWebViewMenuOpenWith", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context,
                                        MapScriptable mapScriptable) {
        String mExtendUrl = (String) mapScriptable.get("key_current_url");
        if(context == null || TextUtils.isEmpty(mExtendUrl)){
            return null ;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mExtendUrl));
            // NEW_TASK lets this start from a context that is not an activity. Any launch failure,
            // such as no app handling the address, is caught and only printed.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
