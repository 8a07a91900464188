/*
 * Launches an app-box entry whose address is either an event URI or a page address. For an event
 * URI, the host becomes the event name, and each query parameter becomes an entry of a script map
 * that is handed to AppFactory.triggerEvent. Any other address is passed through getUri and macro
 * replacement, and AppFactory.goPage then opens it. The static protocol checks ignore case.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Set;

import utils.urlParam.UrlMacroparameterUtils;

public class CmpAppLaunch extends AbsAppLaunch {
    public static final String CMP_PROTOCOL = "cmp://";
    public static final String EVENT_PROTOCOL = "event://";

    @Override
    protected boolean _launchApp(Context context, AppCategoryItem app) {
        String uri = app.getAddress();
        if (isValidEvent(uri)) {
            try {

                Uri _uri = Uri.parse(uri);
                Set<String> paraNames = _uri.getQueryParameterNames();
                MapScriptable mapPara = null;
                if (paraNames != null && paraNames.size() > 0) {
                    mapPara = new MapScriptable();
                    for (String str : paraNames) {
                        mapPara.put(str, _uri.getQueryParameter(str));
                    }
                }
                AppFactory.instance().triggerEvent(context, _uri.getHost(), mapPara);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uri = getUri(uri);
            uri = UrlMacroparameterUtils.replaceMacroParameter(context, uri);
            AppFactory.instance().goPage(context, uri);
        }
        // True is returned on both branches, even when the event failed.
        return true;
    }

    public static boolean isValidCmp(String uri) {
        return !TextUtils.isEmpty(uri) && uri.toLowerCase().startsWith(CMP_PROTOCOL);
    }

    public static boolean isValidEvent(String uri) {
        return !TextUtils.isEmpty(uri) && uri.toLowerCase().startsWith(EVENT_PROTOCOL);
    }
}
