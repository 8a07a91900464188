/*
 * Shows an html5 document in a web view. An online document's URI is loaded at once. Otherwise the
 * URI is a local archive path handed to DecompressThreadManager, and onComplete loads index.html
 * from the unpacked folder. onDestroy replaces the page so its content stops.
 */
package com.nd.hy.android.platform.course.core.player.reader.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseActivity;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class WebViewActivity extends BaseCourseActivity implements DecompressListener {

    public static final String BUNDLE_KEY_DOCUMENT = "document";
    public static final String BUNDLE_KEY_ONLINE   = "online";

    @Restore(BUNDLE_KEY_DOCUMENT)
    Document mDocument;

    @Restore(BUNDLE_KEY_ONLINE)
    boolean  online;

    WebView  mWebView;

    /**
     * Opens the document as a local archive that is unpacked first.
     */
    public static void start(Context context, Document document) {

        // This variant always passes online as false, so the document is treated as a local
        // archive.
        Intent intent = new Intent(context, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, false);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void start(Context context, Document document, boolean online) {

        Intent intent = new Intent(context, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, online);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_webview;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The web view must be found before either branch uses it.
        mWebView = (WebView) findViewById(R.id.wv_content);
        // An online document loads its URI straight away; otherwise the archive at that path is
        // unpacked and loaded when unpacking completes.
        if (online) {
            WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
        } else {
            // This activity is the listener, so onComplete or onError is called back once
            // unpacking ends.
            DecompressThreadManager.getInstance().addTask(mDocument.getDocUri(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads an almost empty page, so the content of the old page stops.
        mWebView.loadData("<a></a>", "text/html",  "utf-8");
    }

    @Override
    public void onComplete(String destPath) {
        // destPath is joined directly to "index.html", so it must end with a separator; the
        // document's URI is replaced, so later reads of it see the file URI.
        mDocument.setDocUri("file://" + destPath + "index.html");
        WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
    }

    @Override
    public void onError(Throwable e) {

    }
}
