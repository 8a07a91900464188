package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

/**
 * Stand-in for the smartcan network library's NetworkClientOkImpl: a NetworkClient on okhttp.
 * The answer (any status) is read whole and handed back as an org.apache.http response.
 */
public class NetworkClientOkImpl implements NetworkClient {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        if (request == null || request.getUrl() == null) {
            throw new PerformException("no URL");
        }
        Request okRequest;
        try {
            okRequest = toOkRequest(request);
        } catch (IllegalArgumentException e) {
            throw new PerformException("bad request " + request.getUrl(), e);
        }
        OkHttpClient client = BASE_CLIENT.clone();
        client.setConnectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        client.setReadTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
        client.setWriteTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS);

        IOException failure = null;
        int tries = 1 + request.getRetryPolicy().getMaxNumRetries();
        for (int i = 0; i < tries; i++) {
            try {
                Response response = client.newCall(okRequest).execute();
                return toHttpResponse(response);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new PerformException(okRequest.method() + " " + request.getUrl() + " failed", failure);
    }

    private static Request toOkRequest(NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            if (header.getName() != null && header.getValue() != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        RequestBody body = request.getOutput() == null ? null : new TypedBody(request.getOutput());
        switch (request.getMethod()) {
            case 0:
                return builder.get().build();
            case 1:
                return builder.post(body != null ? body : RequestBody.create(null, new byte[0])).build();
            case 2:
                return builder.put(body != null ? body : RequestBody.create(null, new byte[0])).build();
            case 3:
                return (body == null ? builder.delete() : builder.delete(body)).build();
            case 4:
                return builder.head().build();
            case 7:
                return builder.patch(body != null ? body : RequestBody.create(null, new byte[0])).build();
            default:
                throw new IllegalArgumentException("method " + request.getMethod());
        }
    }

    private static HttpResponse toHttpResponse(Response response) throws IOException {
        BasicHttpResponse result = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), response.message());
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                result.addHeader(name, value);
            }
        }
        byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        String type = response.header("Content-Type");
        if (type != null) {
            entity.setContentType(type);
        }
        result.setEntity(entity);
        return result;
    }

    /** A TypedOutput as an okhttp body. */
    private static final class TypedBody extends RequestBody {
        private final TypedOutput mOutput;

        TypedBody(TypedOutput output) {
            mOutput = output;
        }

        @Override
        public MediaType contentType() {
            return mOutput.mimeType() == null ? null : MediaType.parse(mOutput.mimeType());
        }

        @Override
        public long contentLength() {
            return mOutput.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            mOutput.writeTo(sink.outputStream());
        }
    }
}
