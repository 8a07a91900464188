package com.nd.commonResource.activity;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Web page activity of the common resources; callers ask it whether a url is one it can show.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * True for an http or https url; any other scheme (cmp://, a package launch, ...) is not a
     * web page.
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }
}
