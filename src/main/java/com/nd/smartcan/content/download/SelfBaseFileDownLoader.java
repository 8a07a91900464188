/*
 * Opens an HTTP connection to a URL with fixed timeouts, copies the non-null request headers,
 * optionally POSTs a body, and hands back the response stream wrapped with its declared length. A
 * failure before a status arrives, or any status of 400 or above, disconnects the connection
 * before throwing, so these error paths leave no connection open. On success the connection is not
 * disconnected here, and closing the returned stream is left to the caller. Subclasses
 * implementing IDecodeFile call getStreamFromNetwork and read the status from the thrown
 * SelfIOException.
 */
package com.nd.smartcan.content.download;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IDecodeFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 自定义下载的基类：向url发起请求并返回响应的InputStream。
 * extra为null时GET，否则以其字符串为请求体POST；requestPropertyHashMap为请求头（如Range）。
 * 服务端返回4xx/5xx时抛出带响应码的SelfIOException，子类据此决定是否切换host。
 */
public abstract class SelfBaseFileDownLoader implements IDecodeFile {

    /** 连接超时，毫秒 */
    protected static final int CONNECT_TIMEOUT = 20 * 1000;
    /** 读超时，毫秒 */
    protected static final int READ_TIMEOUT = 60 * 1000;

    /**
     * Header values are sent through String.valueOf, so a Long 1023 becomes "1023". Entries with a
     * null key or a null value are skipped rather than sent as "null".
     */
    protected ContentLengthInputStream getStreamFromNetwork(String url, Object extra,
                                                            Map<String, Object> requestPropertyHashMap) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (requestPropertyHashMap != null) {
            for (Map.Entry<String, Object> e : requestPropertyHashMap.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        int code;
        try {
            // Any non-null extra, even an empty string, switches the request to POST. Its
            // String.valueOf form is written as UTF-8, and the stream is closed before the status
            // is read, because the body must be complete first.
            if (extra != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(String.valueOf(extra).getBytes("UTF-8"));
                } finally {
                    os.close();
                }
            }
            // getResponseCode sends the request and waits for the status. An IOException here or
            // while writing the body disconnects the connection and is rethrown unchanged.
            code = conn.getResponseCode();
        } catch (IOException ex) {
            conn.disconnect();
            throw ex;
        }
        // A 404 or a 503, for example, becomes a SelfIOException carrying that code, which lets
        // callers tell server errors from connection failures. 2xx and 3xx statuses fall through.
        if (code >= 400) {
            conn.disconnect();
            throw new SelfIOException("download failed, response code " + code + ", url:" + url, code);
        }
        InputStream is = conn.getInputStream();
        // getContentLength gives -1 when the server sends no Content-Length, and that value is
        // passed on as is.
        return new ContentLengthInputStream(is, conn.getContentLength());
    }
}
