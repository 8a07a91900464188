/*
 * Stand-in for the log collector that the log report (com.nd.log.logreport, HttpUtil.post) sends
 * its JSON reports to: a small HTTP server on 127.0.0.1. POST {any path} takes one report, read back
 * through gunzip when the request says Content-Encoding: gzip, and keeps it in memory with the
 * encoding it came in; GET {any path} lists the kept reports as [{encoding, report}]. A body that
 * is not JSON (or not gzip when it says so) gets 400.
 *
 * Start: LogCollectorServer.start(0) (0 = any port); post to getBaseUrl() + "/logs".
 */
package com.nd.log.logreport.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LogCollectorServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();

    private LogCollectorServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static LogCollectorServer start(int port) throws IOException {
        LogCollectorServer s = new LogCollectorServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            send(ex, 200, reports);
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("LOG/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        byte[] raw = StubHttp.readBytes(ex.getRequestBody());
        Object report;
        try {
            InputStream in = new ByteArrayInputStream(raw);
            if ("gzip".equalsIgnoreCase(encoding)) {
                in = new GZIPInputStream(in);
            }
            report = JSON.readValue(StubHttp.readBytes(in), Object.class);
        } catch (IOException e) {
            send(ex, 400, error("LOG/INVALID_BODY", String.valueOf(e.getMessage())));
            return;
        }
        Map<String, Object> kept = new LinkedHashMap<String, Object>();
        kept.put("encoding", encoding == null ? "identity" : encoding);
        kept.put("report", report);
        reports.add(kept);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", reports.size());
        send(ex, 200, reply);
    }
}
