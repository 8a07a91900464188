/*
 * Stand-in for the app list service that com.nd.android.appbox calls: a small HTTP server on
 * 127.0.0.1 answering GET applists/Android (AppListDao) with the app list kept in memory, its
 * apps grouped by category in the order they were added. A cache_key query parameter is accepted
 * and does not change the answer.
 *
 * Start: AppboxServer.start(0) (0 = any port); the component's applist_url service property
 * points at getBaseUrl().
 */
package com.nd.android.appbox.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppboxServer {

    private final HttpServer server;
    /** category name -> its apps, in the order added */
    private final Map<String, List<Map<String, Object>>> categories = new LinkedHashMap<String, List<Map<String, Object>>>();
    private int nextId = 1;

    private AppboxServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static AppboxServer start(int port) throws IOException {
        AppboxServer s = new AppboxServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds an app (type: 1 web, 2 cmp, 3 self, 4 external) under a category; returns its id. */
    public synchronized String addApp(String category, String name, int type, String address) {
        Map<String, Object> app = new LinkedHashMap<String, Object>();
        String id = String.valueOf(nextId++);
        app.put("id", id);
        app.put("name", name);
        app.put("type", type);
        app.put("address", address);
        app.put("version", 1);
        List<Map<String, Object>> apps = categories.get(category);
        if (apps == null) {
            apps = new ArrayList<Map<String, Object>>();
            categories.put(category, apps);
        }
        apps.add(app);
        return id;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"GET".equals(ex.getRequestMethod()) || !path.endsWith("/applists/Android")) {
            send(ex, 404, error("APPBOX/NOT_FOUND", path));
            return;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : categories.entrySet()) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("category_name", e.getKey());
            c.put("items", e.getValue());
            list.add(c);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("platform", "Android");
        body.put("is_default", 1);
        body.put("categories", list);
        send(ex, 200, body);
    }
}
