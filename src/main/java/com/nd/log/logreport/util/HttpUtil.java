/*
 * Blocking HTTP helper around one shared OkHttpClient, reached through a lazily created singleton.
 * post sends a JSON body, optionally gzipped, and get fetches a URL. Each returns the response
 * body as a string on a 2xx status, and null on any other status or an I/O error. Gzip is switched
 * by adding or removing one interceptor on the shared client, so the setting lasts until the next
 * post or get changes it.
 */
package com.nd.log.logreport.util;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpUtil {

    private static HttpUtil http;
    private OkHttpClient client;
    private MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
    private GzipRequestInterceptor gzipRequestInterceptor;

    private HttpUtil() {
        client = new OkHttpClient();
    }

    public static HttpUtil getInstance() {
        if (http == null) {
            http = new HttpUtil();
        }
        return http;
    }

    /**
     * Blocks the calling thread until the response arrives.
     */
    public String post(String url, String json, boolean isGzip) {
        if (isGzip) {
            if (gzipRequestInterceptor == null) {
                gzipRequestInterceptor = new GzipRequestInterceptor();
            }
            // The same interceptor instance is added at most once, so a single remove takes it
            // out.
            if (!client.interceptors().contains(gzipRequestInterceptor)) {
                client.interceptors().add(gzipRequestInterceptor);
            }
        } else {
            if (gzipRequestInterceptor != null) {
                client.interceptors().remove(gzipRequestInterceptor);
            }
        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            // Closing the unread body on a non-2xx status releases the connection; on success,
            // string() has already read and closed it.
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String get(String url) {
        // Removing the interceptor also leaves later calls uncompressed, until a post with isGzip
        // true adds it back.
        if (gzipRequestInterceptor != null) {
            client.interceptors().remove(gzipRequestInterceptor);
        }
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
