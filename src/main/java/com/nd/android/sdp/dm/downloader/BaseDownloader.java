/*
 * Opens an HTTP stream for a download and keeps the total length found in the response for
 * getContentLength. That value means something only after getStream and belongs to the last call.
 */
package com.nd.android.sdp.dm.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 下载: 续传时带 Range 头, 文件总长取自 Content-Range 或 Content-Length
 */
public class BaseDownloader implements Downloader {

    private long mContentLength = -1;

    @Override
    public InputStream getStream(String url, Map<String, String> extra) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting waits up to 15 s, and each read up to 30 s.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Extra entries become request headers, such as a Range header when resuming.
        if (extra != null) {
            for (Map.Entry<String, String> header : extra.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        // Any status outside 200-299 releases the connection and throws with the code.
        if (code / 100 != 2) {
            connection.disconnect();
            throw new HttpStateException(code, url);
        }
        String range = connection.getHeaderField("Content-Range");
        // For a 206 the total follows the slash, so bytes 100-199/1000 gives 1000; an unknown
        // total (*) gives -1.
        if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.contains("/")) {
            String total = range.substring(range.lastIndexOf('/') + 1).trim();
            mContentLength = "*".equals(total) ? -1 : Long.parseLong(total);
        } else {
            // Otherwise the body's length is used, which is -1 when the server gives none.
            mContentLength = connection.getContentLengthLong();
        }
        return connection.getInputStream();
    }

    @Override
    public long getContentLength() {
        return mContentLength;
    }
}
