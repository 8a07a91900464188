// Stand-in for the smartcan data-transfer BaseFileDownLoader: opens download streams over
// HTTP(S) with HttpURLConnection, following redirects; failure answers raise SelfIOException.
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class BaseFileDownLoader implements IDecodeFile {

    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 30 * 1000;
    private static final int MAX_REDIRECT_COUNT = 5;
    private static final int BUFFER_SIZE = 32 * 1024;

    @Override
    public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException {
        return getStreamFromNetwork(url, extra, requestPropertyHashMap);
    }

    /**
     * GET (or POST of extra when it is not null) of the url with the given headers.
     */
    protected ContentLengthInputStream getStreamFromNetwork(String url, Object extra,
                                                            Map<String, Object> requestPropertyHashMap)
            throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("download url is empty");
        }
        HttpURLConnection conn = createConnection(url, extra, requestPropertyHashMap);
        int redirects = 0;
        while (conn.getResponseCode() / 100 == 3 && redirects < MAX_REDIRECT_COUNT) {
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (location == null) {
                break;
            }
            conn = createConnection(new URL(new URL(url), location).toString(), extra, requestPropertyHashMap);
            redirects++;
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            InputStream error = conn.getErrorStream();
            IoUtils.closeSilently(error);
            conn.disconnect();
            throw new SelfIOException("HTTP " + code + " for " + url, code);
        }
        InputStream in;
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
        long length = conn.getHeaderFieldLong("Content-Length", -1);
        return new ContentLengthInputStream(new BufferedInputStream(in, BUFFER_SIZE), length);
    }

    protected HttpURLConnection createConnection(String url, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        conn.setInstanceFollowRedirects(false);
        if (requestPropertyHashMap != null) {
            for (Map.Entry<String, Object> header : requestPropertyHashMap.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
        if (extra != null) {
            byte[] body = extra instanceof byte[] ? (byte[]) extra : String.valueOf(extra).getBytes("UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return conn;
    }
}
