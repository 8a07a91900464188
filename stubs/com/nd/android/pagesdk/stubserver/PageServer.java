/*
 * Stand-in for the "my page" service that the page SDK (com.nd.android.pagesdk, its
 * PageHeaderCacheDao) calls: a small HTTP server on 127.0.0.1 keeping each user's page header in
 * memory (the sign flag, realm and text, and the header's entries). GET pages/page_headers/{uid}
 * answers that user's header to a signed-in caller (StubHttp.callerUid; 401 without one), 404 for a
 * user without one. Start: PageServer.start(0); the components' "mypage_url" property
 * (${PageBaseUrl}/ in app/service.json) points at getBaseUrl().
 */
package com.nd.android.pagesdk.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageServer {

    private final HttpServer server;
    private final Map<Long, Map<String, Object>> headers = new HashMap<Long, Map<String, Object>>();
    private int nextItemId = 1;
    private int requests;

    private PageServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static PageServer start(int port) throws IOException {
        PageServer s = new PageServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Sets a user's header sign line (a new header when the user has none). */
    public synchronized void setSign(long uid, boolean show, String realm, String text) {
        Map<String, Object> h = header(uid);
        h.put("sign_flag", show);
        h.put("sign_realm", realm);
        h.put("sign_text", text);
    }

    /** Adds an entry to a user's header. */
    public synchronized void addItem(long uid, String name, String address) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", String.valueOf(nextItemId++));
        item.put("name", name);
        item.put("address", address);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> items = (List<Map<String, Object>>) header(uid).get("items");
        items.add(item);
    }

    /** How many header requests were answered. */
    public synchronized int getRequests() {
        return requests;
    }

    private Map<String, Object> header(long uid) {
        Map<String, Object> h = headers.get(uid);
        if (h == null) {
            h = new LinkedHashMap<String, Object>();
            h.put("sign_flag", false);
            h.put("items", new ArrayList<Map<String, Object>>());
            headers.put(uid, h);
        }
        return h;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        long me = StubHttp.callerUid(ex);
        if (me <= 0) {
            send(ex, 401, error("PAGE/AUTH_INVALID", "no signed-in user"));
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && p.length >= 3 && p[p.length - 3].equals("pages")
                && p[p.length - 2].equals("page_headers")) {
            Map<String, Object> h;
            synchronized (this) {
                long uid = parse(p[p.length - 1]);
                h = headers.containsKey(uid) ? new LinkedHashMap<String, Object>(headers.get(uid)) : null;
                if (h != null) {
                    requests++;
                }
            }
            if (h == null) {
                send(ex, 404, error("PAGE/HEADER_NOT_FOUND", "the user has no page header"));
            } else {
                send(ex, 200, h);
            }
            return;
        }
        send(ex, 404, error("PAGE/NOT_FOUND", "no such resource"));
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
