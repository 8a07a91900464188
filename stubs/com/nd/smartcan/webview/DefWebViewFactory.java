// Stand-in for the web view library's default factory: creates an android.webkit.WebView based
// web view for a container; subclasses give the JS access control and the app information.
package com.nd.smartcan.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;
import com.nd.smartcan.webview.webinterface.IWebViewFactory;

public abstract class DefWebViewFactory implements IWebViewFactory {

    @Override
    public IWebView createWebView(final IWebViewContainer container, AbsActivity activity) {
        final WebView webView = new WebView(activity.getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (container != null) {
                    container.onTitleChanged(title);
                }
            }
        });
        return new IWebView() {
            @Override
            public View getView() {
                return webView;
            }

            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void destroy() {
                webView.destroy();
            }
        };
    }
}
