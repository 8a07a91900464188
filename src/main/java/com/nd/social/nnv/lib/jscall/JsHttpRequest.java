package com.nd.social.nnv.lib.jscall;

import android.webkit.WebView;

/**
 * The web pages' JS object "JsHttpRequest": calls back into the page it belongs to.
 */
public class JsHttpRequest {

    /** Told of the page's requests; the screen that owns the page sets it. */
    public interface OnJsHttpRequestListener {
    }

    private final WebView mView;
    private OnJsHttpRequestListener mListener;

    public JsHttpRequest(WebView view) {
        mView = view;
    }

    public void setOnJsHttpRequestListener(OnJsHttpRequestListener listener) {
        mListener = listener;
    }
}
