/*
 * Tests the REST module's realGet and realPost against an HTTP server the test starts on a free
 * loopback port. The server's base address is bound to the global argument H1bTestBase, so the uri
 * templates resolve to it. Its one handler records every request as method, path and body. It
 * answers by exact path with a fixed object, a fixed array or an echo of the posted body, and
 * sends a 404 error body for anything else. Each test reads the returned JSONObject, whose code
 * holds the HTTP status and whose data holds the body.
 */
package com.nd.component.utils;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The JS bridge's REST module against a local server: the ${name} placeholders are filled from
 * the global arguments and the call's params, the id becomes a path segment, the body is sent,
 * and a server error comes back with its status code.
 */
@RunWith(RobolectricTestRunner.class)
public class JsRestDaoInterfaceTest {

    private HttpServer mServer;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads;
     * entries keep arrival order, so index 1 is a test's second call.
     */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, read back after start to build the bound
        // address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                mRequests.add(exchange.getRequestMethod() + " " + path + " " + body);
                int status = 200;
                String answer;
                // Paths match exactly, so the GET with id 7 only succeeds if the id was appended
                // as its own segment after items.
                if (path.equals("/v1/items/7")) {
                    answer = "{\"name\":\"seven\"}";
                } else if (path.equals("/v1/lists/fruits")) {
                    answer = "[\"apple\",\"pear\"]";
                } else if (path.equals("/v1/items/fruit")) {
                    // Echoes the raw request body under saved: posting {"n":1} answers
                    // {"saved":{"n":1}}, which proves what was sent.
                    answer = "{\"saved\":" + body + "}";
                } else {
                    status = 404;
                    answer = "{\"code\":\"NOT_FOUND\",\"message\":\"no such item\"}";
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length given is the byte count of the encoded answer, which can differ from
                // its character count.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
        GlobalHttpConfig.bindArgument("H1bTestBase", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v1/");
    }

    @After
    public void tearDown() {
        // Unbinding keeps later tests from resolving the argument to this server's closed port.
        GlobalHttpConfig.unBindArgument("H1bTestBase");
        mServer.stop(0);
    }

    @Test
    public void callsReachTheServerAndErrorsKeepTheirStatus() throws Exception {
        JsRestDaoInterface rest = new JsRestDaoInterface();

        JSONObject got = rest.realGet(new JSONObject().put("uri", "${H1bTestBase}items").put("id", "7"));
        assertEquals(200, got.getInt("code"));
        assertEquals("seven", got.getJSONObject("data").getString("name"));

        JSONObject posted = rest.realPost(new JSONObject()
                .put("uri", "${H1bTestBase}items/${kind}")
                .put("param", new JSONObject().put("kind", "fruit"))
                .put("data", new JSONObject().put("n", 1)));
        assertEquals(200, posted.getInt("code"));
        assertEquals(1, posted.getJSONObject("data").getJSONObject("saved").getInt("n"));
        // Request 0 was the GET above; ${kind} was filled from the param object to give
        // items/fruit, and the data object went out as the body.
        assertEquals("POST /v1/items/fruit {\"n\":1}", mRequests.get(1));

        JSONObject missing = rest.realGet(new JSONObject().put("uri", "${H1bTestBase}missing").put("id", "1"));
        // The 404 from the handler's last branch comes back as the code value instead of being
        // thrown.
        assertEquals(404, missing.getInt("code"));
    }

    @Test
    public void aBodyThatIsNoJsonObjectComesBackAsItIs() throws Exception {
        JSONObject got = new JsRestDaoInterface().realGet(
                new JSONObject().put("uri", "${H1bTestBase}lists").put("id", "fruits"));
        assertEquals(200, got.getInt("code"));
        // A top-level array is no JSON object, so data holds the body as the unchanged string.
        assertEquals("[\"apple\",\"pear\"]", got.getString("data"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; an empty body yields an empty string.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
