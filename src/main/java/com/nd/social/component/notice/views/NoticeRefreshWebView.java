package com.nd.social.component.notice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.nd.social.notice.R;

/**
 * The notice pages' pull-to-refresh around a NoticeCordovaWebView; a pull's end is applied when
 * the page reports it done (DonePullDownEvent, DonePullUpEvent).
 */
public class NoticeRefreshWebView extends PullToRefreshWebView2 {

    public NoticeRefreshWebView(Context context) {
        super(context);
    }

    public NoticeRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        NoticeCordovaWebView webView = new NoticeCordovaWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    public void apply(Object obj) {
        if (obj != null) {
            onRefreshComplete();
        }
    }
}
