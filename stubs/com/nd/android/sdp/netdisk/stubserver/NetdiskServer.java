/*
 * Stand-in for the netdisk service that com.nd.android.sdp.netdisk calls: a small HTTP server on
 * 127.0.0.1 with its data in memory. Its one endpoint, GET {base}/session, gives the caller a
 * content-service session for the caller's netdisk folder: {"path": "/netdisk/{uid}", "session":
 * a new UUID, "expire_at": ms}. The first time a user asks, it makes that folder in the content
 * service (POST dentries of the content server at contentBaseUrl), as the service does for a new
 * user; the files and folders themselves live in the content service.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid);
 * without one it answers 401 NETDISK/UNAUTHORIZED. Start: NetdiskServer.start(0, contentServer.baseUrl()) (0 =
 * any port); the component's NETDISK_ENVKEY service property points at getBaseUrl().
 */
package com.nd.android.sdp.netdisk.stubserver;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class NetdiskServer {

    /** Folder of the content service under which each user's netdisk folder is. */
    public static final String ROOT = "/netdisk";
    /** How long a session lasts. */
    public static final long SESSION_MILLIS = 60L * 60 * 1000;

    private final HttpServer server;
    private final String contentBaseUrl;
    /** users whose folder exists in the content service */
    private final Set<String> folders = new HashSet<String>();

    private NetdiskServer(int port, String contentBaseUrl) throws IOException {
        this.contentBaseUrl = contentBaseUrl.endsWith("/") ? contentBaseUrl : contentBaseUrl + "/";
        server = StubHttp.open(port, "/", this::handle);
    }

    public static NetdiskServer start(int port, String contentBaseUrl) throws IOException {
        NetdiskServer s = new NetdiskServer(port, contentBaseUrl);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:1234/v0.1 */
    public String getBaseUrl() {
        return StubHttp.baseUrl(server) + "/v0.1";
    }

    /** The content-service path of a user's netdisk folder. */
    public static String folderOf(String uid) {
        return ROOT + "/" + uid;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod()) || !"/v0.1/session".equals(path)) {
                StubHttp.sendJsonText(ex, 404, error("NETDISK/NOT_FOUND", "no such endpoint: " + ex.getRequestMethod() + " " + path));
                return;
            }
            long caller = StubHttp.callerUid(ex);
            String uid = String.valueOf(caller);
            if (caller < 0) {
                StubHttp.sendJsonText(ex, 401, error("NETDISK/UNAUTHORIZED", "no user"));
                return;
            }
            String session = UUID.randomUUID().toString();
            synchronized (folders) {
                if (!folders.contains(uid)) {
                    makeFolder(session, uid);
                    folders.add(uid);
                }
            }
            StubHttp.sendJsonText(ex, 200, new JSONObject().put("path", folderOf(uid)).put("session", session)
                    .put("expire_at", System.currentTimeMillis() + SESSION_MILLIS).toString());
        } catch (Exception e) {
            StubHttp.sendJsonText(ex, 500, error("NETDISK/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    /** Makes the user's folder in the content service. */
    private void makeFolder(String session, String uid) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(contentBaseUrl + "dentries?session=" + session)
                .openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        byte[] body = new JSONObject().put("path", ROOT).put("name", uid).put("other_name", uid)
                .put("type", 0).toString().getBytes(StandardCharsets.UTF_8);
        OutputStream os = conn.getOutputStream();
        os.write(body);
        os.close();
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in != null) {
            in.close();
        }
        if (code >= 400) {
            throw new IOException("content service answered " + code + " for the folder of " + uid);
        }
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
