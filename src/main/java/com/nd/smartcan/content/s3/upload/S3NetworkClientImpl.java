/*
 * Sends a NetworkRequest over HttpURLConnection and returns its status, headers and fully read
 * body as an in-memory Apache HttpResponse. performRequest retries only on IOException. A response
 * with any status, 4xx and 5xx included, is returned at once without retrying. perform sets the
 * headers exactly as given and streams the TypedOutput body. It disconnects in every case, because
 * the body has already been copied into a byte array.
 */
package com.nd.smartcan.content.s3.upload;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 向存储发送上传请求：请求头原样发送(Content-Type、Date 须与签名时一致，请求体不另加类型)，
 * 返回任何状态的应答；没有应答时抛出 PerformException
 */
public class S3NetworkClientImpl implements NetworkClient {

    /**
     * The request's method number indexes this array: 0 is GET, 1 POST, 2 PUT, 3 DELETE and 4
     * HEAD. Any number outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD"};

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        if (request == null || request.getUrl() == null) {
            throw new PerformException("no URL");
        }
        IOException failure = null;
        // The loop runs maxNumRetries + 1 times, so 2 retries give three attempts. The last
        // IOException becomes the cause of the PerformException.
        for (int i = 0; i <= request.getRetryPolicy().getMaxNumRetries(); i++) {
            try {
                return perform(request);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new PerformException(request.getUrl() + " failed", failure);
    }

    private HttpResponse perform(NetworkRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getReadTimeoutMs());
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Header header : request.getHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            TypedOutput output = request.getOutput();
            if (output != null) {
                connection.setDoOutput(true);
                // With a known length, the body is streamed under that exact Content-Length
                // instead of being buffered by the connection. A negative length keeps the
                // connection's default handling.
                if (output.length() >= 0) {
                    connection.setFixedLengthStreamingMode(output.length());
                }
                OutputStream out = connection.getOutputStream();
                output.writeTo(out);
                out.close();
            }
            int code = connection.getResponseCode();
            // The header entry with a null key holds the status line, so it is skipped below.
            // Every value of a repeated header is added separately.
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        response.addHeader(field.getKey(), value);
                    }
                }
            }
            // Statuses of 400 and above take their body from getErrorStream, since getInputStream
            // would throw for them. When no stream is available the entity is empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.setEntity(new ByteArrayEntity(in == null ? new byte[0] : readAll(in)));
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads in 8 KB chunks until the end of the stream and then closes it. The whole body is held
     * in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
