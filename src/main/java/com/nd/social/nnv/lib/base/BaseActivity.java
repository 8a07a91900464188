/*
 * Base Activity for screens that host a plain WebView. It registers in ActivityStack2 on create
 * and leaves it on destroy. Subclasses assign mWebView in initComponent, which runs before the
 * JavaScript bridges and console client are attached.
 */
package com.nd.social.nnv.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.social.nnv.lib.jscall.AnlysisTools;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.apache.cordova.LOG;

import utils.ActivityStack2;

public class BaseActivity extends Activity {
    protected WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
        // Must set mWebView here; if it is left null, no bridges or chrome client are installed.
        initComponent();

        if (mWebView != null) {
            mWebView.addJavascriptInterface(new JsHttpRequest(mWebView), "JsHttpRequest");
            mWebView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), "JsSaveSp");
            mWebView.setWebChromeClient(new ConsoleLogChromeClient());
            mWebView.addJavascriptInterface(AnlysisTools.getInstance(this), "AnlysisTools");
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        }
    }

    protected void initComponent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack2.remove(this);
    }


    /**
     * Forwards page console output to Cordova's LOG with its source and line, skipping null
     * messages, then returns the default handling result.
     */
    class ConsoleLogChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
            if (consoleMessage.message() != null)
                LOG.d("BaseActivity", "%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

}
