package com.nd.module_emotionmall.sdk.util.http;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The emotion mall's REST helper against a small package service on 127.0.0.1: a JSON body goes
 * out and the answer comes back as an object; failures reach the handler as a bad request (with
 * the service's error code) or as a network failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RestHttpUtilsTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // means the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/packages/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    // The id is whatever follows the prefix: "/packages/8" gives "8".
                    String id = ex.getRequestURI().getPath().substring("/packages/".length());
                    // The id is checked before the method, so any request for an unknown id gets
                    // the 400 error body.
                    if (!"7".equals(id)) {
                        send(ex, 400, new JSONObject().put("code", "EMOTION/PACKAGE_NOT_FOUND")
                                .put("message", "no package " + id));
                    } else if ("PUT".equals(ex.getRequestMethod())) {
                        JSONObject in = new JSONObject(read(ex.getRequestBody()));
                        send(ex, 200, new JSONObject().put("id", 7).put("name", in.getString("name")));
                    } else if ("DELETE".equals(ex.getRequestMethod())) {
                        send(ex, 200, new JSONObject().put("id", 7).put("deleted", true));
                    } else {
                        // Methods other than PUT and DELETE on package 7 get a 405 with an empty
                        // JSON body.
                        send(ex, 405, new JSONObject());
                    }
                } catch (Exception e) {
                    // handle may throw only IOException, so JSON errors are wrapped in one.
                    throw new IOException(e);
                }
            }
        });
        mServer.start();
        // The trailing slash lets "${EmotionBaseUrl}packages/7" join into a valid path.
        ClientResource.bindGlobalArgument("EmotionBaseUrl",
                "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        ClientResource.unbindGlobalArgument("EmotionBaseUrl");
    }

    @Test
    public void aPutSendsTheJsonAndReadsTheAnswer() {
        Map<?, ?> answer = RestHttpUtils.put("${EmotionBaseUrl}packages/7", "{\"name\":\"smile\"}", Map.class);

        assertNotNull(answer);
        // The 7 boxes to an Integer, so this holds only if the JSON number comes back as an
        // Integer.
        assertEquals(7, answer.get("id"));
        assertEquals("smile", answer.get("name"));
    }

    @Test
    public void aDeleteReturnsTheConvertedAnswer() {
        Boolean deleted = RestHttpUtils.delete("${EmotionBaseUrl}packages/7", "{}", new IJsonConverter<Boolean>() {
            @Override
            public Boolean convert(String json) throws Exception {
                return new JSONObject(json).getBoolean("deleted");
            }
        });

        assertEquals(Boolean.TRUE, deleted);
    }

    @Test
    public void failuresReachTheHandlerByKind() throws IOException {
        final AtomicReference<ExtraErrorInfo> badRequest = new AtomicReference<>();
        final AtomicInteger networkFailures = new AtomicInteger();
        RestExceptionHandler handler = new RestExceptionHandler() {
            @Override
            public void badRequest(ExtraErrorInfo extraInfo) {
                badRequest.set(extraInfo);
            }

            @Override
            public void networkFailure() {
                networkFailures.incrementAndGet();
            }
        };

        // Id 8 gets the 400 answer, so the call returns null and the handler receives the
        // service's code.
        assertNull(RestHttpUtils.put("${EmotionBaseUrl}packages/8", "{\"name\":\"x\"}", Map.class, handler));
        assertNotNull(badRequest.get());
        assertEquals("EMOTION/PACKAGE_NOT_FOUND", badRequest.get().getCode());
        assertEquals(0, networkFailures.get());

        int closedPort;
        // The socket closes at the end of the block, leaving a port that was just free and now has
        // no listener, so connecting to it fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertNull(RestHttpUtils.put("http://127.0.0.1:" + closedPort + "/packages/7", "{}", Map.class, handler));
        assertEquals(1, networkFailures.get());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
        // loop ends only there.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the encoded byte count, not the character count.
        ex.sendResponseHeaders(code, bytes.length);
        // Closing the response body completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
