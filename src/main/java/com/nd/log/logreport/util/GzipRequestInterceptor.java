/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies while they are written. Requests
 * without a body, or that already carry a Content-Encoding header, pass through unchanged, so a
 * body is never compressed twice. Any other request is rebuilt with the gzip header and a wrapping
 * body that streams the original bytes through a gzip sink.
 */
package com.nd.log.logreport.util;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null) {

            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // Keeps the media type of the original body; only the encoding changes.
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // A length of -1 makes OkHttp send the body with chunked transfer encoding.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream and writes its trailer; without it the receiver
                // would get truncated data.
                gzipSink.close();
            }
        };
    }

}
