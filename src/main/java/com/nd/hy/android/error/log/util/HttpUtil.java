package com.nd.hy.android.error.log.util;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The type Http util.
 */
public class HttpUtil {
    /**
     * Lazily created singleton with no synchronization; two threads calling at the same time can
     * each create their own instance.
     */
    private static HttpUtil http;

    private OkHttpClient client;

    private GzipRequestInterceptor gzipRequestInterceptor;

    private MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");


    private HttpUtil() {
        client = new OkHttpClient();

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HttpUtil getInstance() {
        if (http == null) {
            http = new HttpUtil();
        }
        return http;
    }

    /**
     * Post string.
     *
     * @param url     the url
     * @param content the content
     * @param isGzip  the is gzip
     * @return the string
     */
    public String post(String url, String content,boolean isGzip) {
        // no address set: nothing is sent, as a failed post
        if (url == null) {
            return null;
        }

        //GZIP模式
        if (isGzip ) {
          // The interceptor is added to a shared client, so the gzip setting applies to every call
          // made through it until it is removed.
          if(gzipRequestInterceptor ==null)
            gzipRequestInterceptor = new GzipRequestInterceptor();

            // add() is skipped when the interceptor is already in the list, so it is there at most
            // once and one remove() takes it out.
            if (!client.interceptors().contains(gzipRequestInterceptor))
            client.interceptors().add(gzipRequestInterceptor);
        } else {
            if(gzipRequestInterceptor != null)
            client.interceptors().remove(gzipRequestInterceptor);
        }

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, content);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        try {
            Response response = client.newCall(request).execute();
            // Returns null both for non-2xx responses and for I/O failures, so callers cannot tell
            // them apart.
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get string.
     *
     * @param url the url
     * @return the string
     */
    public String get(String url) {
        // Takes gzip off for GETs; this also affects any post running at the same time on another
        // thread.
        if(gzipRequestInterceptor != null)
        client.interceptors().remove(gzipRequestInterceptor);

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
