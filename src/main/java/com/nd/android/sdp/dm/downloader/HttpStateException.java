/*
 * An IOException that also carries the HTTP status code, so errorInfo in the presenter can put it
 * on an ERROR info.
 */
package com.nd.android.sdp.dm.downloader;

import java.io.IOException;

/**
 * 服务器以非 2xx 状态应答
 */
public class HttpStateException extends IOException {

    private final int httpState;

    public HttpStateException(int httpState, String url) {
        super("HTTP " + httpState + " " + url);
        this.httpState = httpState;
    }

    public int getHttpState() {
        return httpState;
    }
}
