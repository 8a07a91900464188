/*
 * Copies the current web page URL to the system clipboard when the web view menu's copy item
 * fires. The clipboard manager is fetched from the application context on first use and cached in
 * a field for later events. A null context or an empty URL does nothing, and the method returns
 * null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * web view 菜单复制链接
 */
public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {

    /**
     * Cached across events. It is taken from the application context rather than the calling
     * context.
     */
    private ClipboardManager clipboardManager;

    public ReceiveEvent_WebViewMenuCopy() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_COPY", "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        if (context != null) {
            // param must be non-null here, since it is read without a check.
            String mExtendUrl = (String) param.get("key_current_url");
            if (!TextUtils.isEmpty(mExtendUrl)) {
                if (clipboardManager == null)
                    clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                // 将链接复制到剪切板
                ClipData urlClipData = ClipData.newPlainText("url", mExtendUrl);
                clipboardManager.setPrimaryClip(urlClipData);
            }
        }
        return null;
    }
}
