// Stand-in for the umeng analytics SDK's JS interface (a third-party analytics SDK no registry
// serves): keeps the web view it is given; a web page's analytics calls are not bridged.
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

    protected final Context mContext;
    protected final WebView mWebView;

    public MobclickAgentJSInterface(Context context, WebView webview) {
        this(context, webview, null);
    }

    public MobclickAgentJSInterface(Context context, WebView webview, WebChromeClient webchromeclient) {
        mContext = context;
        mWebView = webview;
        if (webchromeclient != null) {
            webview.setWebChromeClient(webchromeclient);
        }
    }
}
