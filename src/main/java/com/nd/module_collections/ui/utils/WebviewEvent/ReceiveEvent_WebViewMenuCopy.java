/*
 * Handles the copy-link menu action by reading the current page address from the payload key
 * key_current_url, putting it on the system clipboard and showing a success toast. It returns null
 * in every case.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 复制链接
 */
public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {
    private ClipboardManager clipboardManager;

    public ReceiveEvent_WebViewMenuCopy() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY", "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context,
                                        MapScriptable mapScriptable) {
        String url  = (String) mapScriptable.get("key_current_url");
        Log.e("Re_WebViewMenuCopy", "url1="+url);
        if(context == null || TextUtils.isEmpty(url)){
            return null;
        }
        // The clipboard service is fetched on the first call that passes the checks and is then
        // reused by this handler instance, which the singleton factory keeps.
        if(clipboardManager == null) {
            clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        clipboardManager.setText(url);
        Log.e("Re_WebViewMenuCopy", "url="+url);
        ToastUtils.display(context, R.string.collections_copy_link_success);
        return null;
    }

}
