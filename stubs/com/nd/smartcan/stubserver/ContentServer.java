package com.nd.smartcan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content service, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 (port chosen at start) under /v0.1/, keeping files in memory.
 * <ul>
 * <li>POST upload?session=&path=&name=&scope=: stores the request body; answers the dentry
 * {"dentry_id","path","name","scope","inode":{"md5","size"}}; 403 CS/SESSION_INVALID without a
 * session;</li>
 * <li>GET download?dentryId=... or ?path=...: the stored bytes, 404 CS/DENTRY_NOT_FOUND else;</li>
 * <li>GET static/{path}: the bytes stored under that path;</li>
 * <li>GET hosts: no failover hosts.</li>
 * </ul>
 */
public final class ContentServer {

    private static final String PREFIX = "/v0.1/";

    private final HttpServer mServer;
    private final Map<String, Stored> mById = new ConcurrentHashMap<>();
    private final Map<String, Stored> mByPath = new ConcurrentHashMap<>();

    private static final class Stored {
        final String id = UUID.randomUUID().toString();
        final String path;
        final String name;
        final int scope;
        final byte[] data;
        final String md5;

        Stored(String path, String name, int scope, byte[] data) {
            this.path = path;
            this.name = name;
            this.scope = scope;
            this.data = data;
            this.md5 = md5(data);
        }
    }

    private ContentServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PREFIX, this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ContentServer start() throws IOException {
        ContentServer s = new ContentServer();
        s.mServer.start();
        return s;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The content service address, e.g. http://127.0.0.1:1234/v0.1/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
    }

    /** Number of files stored. */
    public int size() {
        return mById.size();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && "upload".equals(path)) {
                String session = q.get("session");
                if (session == null || session.isEmpty()) {
                    UcServer.error(ex, 403, "CS/SESSION_INVALID", "session is required");
                    return;
                }
                byte[] data = readBytes(ex.getRequestBody());
                String filePath = q.containsKey("path") ? q.get("path") : "/";
                String name = q.containsKey("name") ? q.get("name") : "file";
                String full = filePath.endsWith("/") ? filePath + name : filePath + "/" + name;
                Stored s = new Stored(full, name, parseInt(q.get("scope")), data);
                mById.put(s.id, s);
                mByPath.put(full, s);
                UcServer.send(ex, 200, new JSONObject().put("dentry_id", s.id).put("path", s.path)
                        .put("name", s.name).put("scope", s.scope)
                        .put("inode", new JSONObject().put("md5", s.md5).put("size", data.length)).toString());
            } else if ("GET".equals(method) && "download".equals(path)) {
                Stored s = q.containsKey("dentryId") ? mById.get(q.get("dentryId")) : mByPath.get(q.get("path"));
                sendFile(ex, s);
            } else if ("GET".equals(method) && path.startsWith("static/")) {
                sendFile(ex, mByPath.get(path.substring("static".length())));
            } else if ("GET".equals(method) && "hosts".equals(path)) {
                UcServer.send(ex, 200, "{\"public_hosts\":[],\"private_hosts\":[]}");
            } else {
                UcServer.error(ex, 404, "CS/NOT_FOUND", "no such endpoint: " + method + " " + path);
            }
        } catch (JSONException e) {
            UcServer.error(ex, 400, "CS/INVALID_ARGUMENT", e.getMessage());
        } finally {
            ex.close();
        }
    }

    private static void sendFile(HttpExchange ex, Stored s) throws IOException {
        if (s == null) {
            UcServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such file");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, s.data.length);
        OutputStream os = ex.getResponseBody();
        os.write(s.data);
        os.close();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
