/*
 * Stand-in for the search tag service that com.nd.hy.android.search.tag calls (its ClientApi): a
 * small HTTP server on 127.0.0.1 with the tag trees in memory. GET /v1/search_tags?custom_type=T
 * answers the tree of type T: a root whose children are the tag groups, each group's children its
 * tags (id, parent_id, sort_number, title, children), every level ordered by sort_number; an
 * unknown type answers a root without children; no custom_type is 400.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid);
 * a request without one is refused with 401. Start: SearchTagServer.start(0) (0 = any port); the
 * host app's EleSearchTagPlatform points at getBaseUrl(). Tags are added with addGroup/addTag.
 */
package com.nd.hy.android.search.tag.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchTagServer {

    private final HttpServer server;
    private long nextId = 1;
    /** every tag: id, parent_id ("" for a group), custom_type, sort_number, title */
    private final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();

    private SearchTagServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static SearchTagServer start(int port) throws IOException {
        SearchTagServer s = new SearchTagServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** A tag group of the custom type; its id. */
    public synchronized String addGroup(String customType, String title, int sortNumber) {
        return put(customType, "", title, sortNumber);
    }

    /** A tag under a group (or another tag); its id. */
    public synchronized String addTag(String parentId, String title, int sortNumber) {
        String type = null;
        for (Map<String, Object> t : tags) {
            if (parentId.equals(t.get("id"))) {
                type = (String) t.get("custom_type");
            }
        }
        if (type == null) {
            throw new IllegalArgumentException("no tag " + parentId);
        }
        return put(type, parentId, title, sortNumber);
    }

    private String put(String customType, String parentId, String title, int sortNumber) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        String id = "tag-" + nextId++;
        t.put("id", id);
        t.put("parent_id", parentId);
        t.put("custom_type", customType);
        t.put("sort_number", sortNumber);
        t.put("title", title);
        tags.add(t);
        return id;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
            if (!"/v1/search_tags".equals(path) || !"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, error("TAG/NOT_FOUND", "no such resource"));
                return;
            }
            if (StubHttp.callerUid(ex) < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            String type = parseQuery(ex.getRequestURI().getRawQuery()).get("custom_type");
            if (type == null || type.isEmpty()) {
                send(ex, 400, error("TAG/INVALID_ARGUMENT", "custom_type is required"));
                return;
            }
            Map<String, Object> root = new LinkedHashMap<String, Object>();
            root.put("id", type);
            root.put("title", type);
            root.put("children", children(type, ""));
            send(ex, 200, root);
        } catch (Exception e) {
            send(ex, 500, error("TAG/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private List<Map<String, Object>> children(String type, String parentId) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : tags) {
            if (type.equals(t.get("custom_type")) && parentId.equals(t.get("parent_id"))) {
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                c.put("id", t.get("id"));
                c.put("parent_id", parentId);
                c.put("sort_number", t.get("sort_number"));
                c.put("title", t.get("title"));
                c.put("children", children(type, (String) t.get("id")));
                r.add(c);
            }
        }
        r.sort(Comparator.comparingInt(c -> (Integer) c.get("sort_number")));
        return r;
    }
}
