/*
 * Opens an app-box entry whose address is a web page. Without a network it shows a toast and
 * reports false. Otherwise the user id macro and then the context macros are replaced in the
 * address. A valid URL is opened by WebPageLauncher, or, when an external web-view page is
 * configured, by AppFactory with the URL as that page's appurl parameter. An address that fails
 * the URL check goes to AppFactory.goPage as it is after macro replacement.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;

import utils.WebPageLauncher;
import utils.urlParam.UrlMacroparameterUtils;

public class WebAppLaunch extends AbsAppLaunch {
    @Override
    protected boolean _launchApp(Context context, AppCategoryItem app) {
        boolean launched = true;
        if (!Tools.isNetworkAvailable(context)) {
            AppUtil.showToast(context, R.string.appbox_network_error_to_set_network);
            launched = false;
        } else {
            String url = app.getAddress();
            UrlMacroparameterUtils.MacroParams urlParamValue
                    = new UrlMacroparameterUtils.MacroParams();
            // Only uid is filled in. The same params object is also handed to WebPageLauncher,
            // along with the entry name as the title.
            urlParamValue.uid = AppUtil.getUid();
            url = UrlMacroparameterUtils.replaceUrlMacros(url, urlParamValue);
            url = UrlMacroparameterUtils.replaceMacroParameter(context, url);
            if (WebViewActivity.isValidUrl(url)) {
                // An empty APPLIST_EXTERN_WEBVIEWPAGE means the built-in launcher is used. Any
                // other value makes the configured page host the URL.
                if (TextUtils.isEmpty(AppboxComponent.APPLIST_EXTERN_WEBVIEWPAGE)) {
                    WebPageLauncher.openPage(context, url, app.getName(), null,
                            true, urlParamValue);
                } else {
                    String externUrl = AppboxComponent.APPLIST_EXTERN_WEBVIEWPAGE;
                    // Example: a configured page P without "?" becomes P?appurl=E, and a page
                    // containing "?" becomes P&appurl=E, where E is Uri.encode(url).
                    if (-1 == AppboxComponent.APPLIST_EXTERN_WEBVIEWPAGE.indexOf("?")) {
                        externUrl += "?";
                    } else {
                        externUrl += "&";
                    }
                    externUrl += "appurl=" + Uri.encode(url);
                    AppFactory.instance().goPage(context, externUrl);
                }
            } else {
                // Invalid URLs are not rejected here; AppFactory decides what to do with them.
                AppFactory.instance().goPage(context, url);
            }
        }

        // True on every path that has a network, including the goPage fallback for addresses that
        // are not valid URLs.
        return launched;
    }
}
