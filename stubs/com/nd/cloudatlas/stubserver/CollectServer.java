/*
 * Stand-in for the analytics collector: a small HTTP server on 127.0.0.1 that keeps in memory the
 * records posted to it.
 * - POST v0.1/{appKey}/action/collect, body {"data":[record...]} (the CloudAtlas SDK's upload through
 *   NDDataSdk): each record is kept with its app key under "app_key"; a body without a data array
 *   is refused with 400.
 * - POST umeng/events, body one JSON record (the umeng analytics stand-in, MobclickAgent): kept as
 *   it is.
 *
 * Start: CollectServer.start(0) (0 = any port); the CloudAtlas SDK's host (Constant.HOST) is
 * getBaseUrl() + "/", the "AnalyticsCollectorBaseUrl" setting is getBaseUrl().
 */
package com.nd.cloudatlas.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectServer {

    private static final Pattern COLLECT = Pattern.compile("/v0\\.1/([^/]+)/action/collect");
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final List<Map<String, Object>> collected = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> umeng = new ArrayList<Map<String, Object>>();

    private CollectServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static CollectServer start(int port) throws IOException {
        CollectServer s = new CollectServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** The CloudAtlas records received, in order. */
    public synchronized List<Map<String, Object>> collected() {
        return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(collected));
    }

    /** The umeng stand-in's records received, in order. */
    public synchronized List<Map<String, Object>> umengRecords() {
        return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(umeng));
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("COLLECT/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        Object body;
        try {
            body = JSON.readValue(StubHttp.readBytes(ex.getRequestBody()), Object.class);
        } catch (IOException e) {
            send(ex, 400, error("COLLECT/INVALID_JSON", e.getMessage()));
            return;
        }
        Matcher m = COLLECT.matcher(path);
        if (m.matches()) {
            Object data = body instanceof Map ? ((Map<String, Object>) body).get("data") : null;
            if (!(data instanceof List)) {
                send(ex, 400, error("COLLECT/NO_DATA", "data must be an array"));
                return;
            }
            synchronized (this) {
                for (Object record : (List<Object>) data) {
                    if (record instanceof Map) {
                        Map<String, Object> r = (Map<String, Object>) record;
                        r.put("app_key", m.group(1));
                        collected.add(r);
                    }
                }
            }
            send(ex, 200, Collections.singletonMap("count", ((List<Object>) data).size()));
        } else if (path.equals("/umeng/events")) {
            if (!(body instanceof Map)) {
                send(ex, 400, error("COLLECT/NO_RECORD", "a record must be an object"));
                return;
            }
            synchronized (this) {
                umeng.add((Map<String, Object>) body);
            }
            send(ex, 200, Collections.singletonMap("count", 1));
        } else {
            send(ex, 404, error("COLLECT/NOT_FOUND", path));
        }
    }
}
