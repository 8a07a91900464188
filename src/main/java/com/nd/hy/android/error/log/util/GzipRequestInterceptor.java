/*
 * Compresses outgoing OkHttp request bodies with gzip and marks them with a Content-Encoding
 * header. intercept decides whether to wrap the body, and gzip() returns a RequestBody that
 * streams the original bytes through a GzipSink while they are written.
 */
package com.nd.hy.android.error.log.util;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * The type Gzip request interceptor.
 */
public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request originalRequest = chain.request();
        // Requests with no body, or with an encoding already set, go out unchanged, which keeps a
        // body from being compressed twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            response =  chain.proceed(originalRequest);
        } else {

            final Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            response = chain.proceed(compressedRequest);

        }

        return response ;
    }

    /**
     * 构建GZIP RequestBody
     * @param body the original body
     * @return the gzip-compressed body
     */
    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is known only after writing, so -1 leaves the length
                // undeclared.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream; without it the trailer would not be written
                // and the body would be incomplete.
                gzipSink.close();
            }
        };
    }

}
