/*
 * The stand-in servers' shared plumbing (the small HTTP services in stubs/ .../stubserver): opening a
 * com.sun.net.httpserver.HttpServer on 127.0.0.1, its base URL, reading a request body, parsing a
 * query string, sending a JSON reply with a status, and telling who calls: the signed-in user whose
 * MAC Authorization the sign-in stand-in (UcServer, at the "uc.server.url" address) accepts. Each
 * server keeps its own routes and data.
 */
package com.nd.smartcan.stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubHttp {

    private static final ObjectMapper JSON = new ObjectMapper();

    private StubHttp() {
    }

    /** A server on 127.0.0.1:port (0 = any) handing requests under context to handler; not started yet. */
    public static HttpServer open(int port, String context, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(context, handler);
        server.setExecutor(Executors.newCachedThreadPool());
        return server;
    }

    /** e.g. http://127.0.0.1:1234 */
    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String readText(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** Decoded name -> value; a name without '=' gets "". */
    public static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            q.put(k, v);
        }
        return q;
    }

    /**
     * The uid of the signed-in user who sent the request: its "MAC id=...,nonce=...,mac=..."
     * Authorization, checked by the sign-in service (POST tokens/{id}/actions/valid); -1 when the
     * request has none or the sign-in service doesn't accept it.
     */
    public static long callerUid(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String uc = System.getProperty("uc.server.url");
        String id = field(auth, "id");
        if (uc == null || id == null) {
            return -1;
        }
        return tokenUid(id, field(auth, "mac"), field(auth, "nonce"), ex.getRequestMethod(),
                ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()),
                ex.getRequestHeaders().getFirst("Host"));
    }

    /**
     * The uid of the signed-in user whose access token signed (method, uri, host) with that nonce and
     * mac, as the sign-in service checks it; -1 when it doesn't accept them.
     */
    public static long tokenUid(String id, String mac, String nonce, String method, String uri, String host) {
        String uc = System.getProperty("uc.server.url");
        if (uc == null || id == null) {
            return -1;
        }
        Map<String, String> check = new LinkedHashMap<String, String>();
        check.put("mac", mac);
        check.put("nonce", nonce);
        check.put("http_method", method);
        check.put("request_uri", uri);
        check.put("host", host);
        try {
            // the sign-in service's root, as MAFUri gives it (or its API address); its API is under v0.93/
            String api = (uc.endsWith("/") ? uc : uc + "/").replaceFirst("v0\\.93/$", "") + "v0.93/";
            HttpURLConnection c = (HttpURLConnection) new URL(api + "tokens/" + id + "/actions/valid").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream os = c.getOutputStream();
            os.write(JSON.writeValueAsBytes(check));
            os.close();
            if (c.getResponseCode() != 200) {
                return -1;
            }
            Object uid = JSON.readValue(c.getInputStream(), Map.class).get("user_id");
            return uid == null ? -1 : Long.parseLong(uid.toString());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /** The quoted value of name="..." in an Authorization header, or null. */
    private static String field(String header, String name) {
        int i = header == null ? -1 : header.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        int end = header.indexOf('"', start);
        return end < 0 ? null : header.substring(start, end);
    }

    /** 401 with the sign-in service's code for a request that no signed-in user sent. */
    public static void sendUnauthorized(HttpExchange ex) throws IOException {
        send(ex, 401, error("UC/AUTH_INVALID_TOKEN", "sign in first"));
    }

    /** The services' error body: {code, message}. */
    public static Map<String, Object> error(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    /** Sends body as JSON with the status. */
    public static void send(HttpExchange ex, int status, Object body) throws IOException {
        sendJsonText(ex, status, JSON.writeValueAsBytes(body));
    }

    /** Sends an already written JSON text with the status. */
    public static void sendJsonText(HttpExchange ex, int status, String json) throws IOException {
        sendJsonText(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a PNG of the size in one colour. */
    public static void sendPng(HttpExchange ex, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    private static void sendJsonText(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
