/*
 * Stand-in for the favorites (collections) service that com.nd.module_collections calls: a small
 * HTTP server on 127.0.0.1 serving the endpoints of CollectionsHttpCom and GetSessionDao, with all
 * data in memory. It does the service's work: each user has their own favorites, newest first;
 * adding one gives it a fav_id and its create/update time (adding a source the user already holds
 * answers that favorite again); the list pages by $offset/$limit and filters by content type,
 * tag and keyword (in the title or the text, link, or file name of the content); deleting removes
 * the user's favorite (404 FAV/NOT_FOUND when the user has none of that id); the status of sources
 * tells, per source id, the user's fav_id (0 when not held) and how many users hold it; the users
 * of a source page by $offset/$limit. GET /session gives a content-service session.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid);
 * a request without one is refused with 401. Start:
 * CollectionServer.start(0) (0 = any port); the component's COLLECTIONS_ENVKEY service property
 * points at getBaseUrl().
 */
package com.nd.module_collections.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CollectionServer {

    private static final String PREFIX = "/v0.1";
    private static final long SESSION_MILLIS = 60 * 60 * 1000L;
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    /** the caller of the request being handled (handle is synchronized) */
    private String currentUid;
    private long nextFavId = 1;
    /** every favorite, oldest first; each holds "user_id" besides the favorite's own fields */
    private final List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();

    private CollectionServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static CollectionServer start(int port) throws IOException {
        CollectionServer s = new CollectionServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:1234/v0.1 */
    public String getBaseUrl() {
        return StubHttp.baseUrl(server) + PREFIX;
    }

    /** Titles of the user's favorites, newest first. */
    public synchronized List<String> titles(long uid) {
        currentUid = String.valueOf(uid);
        List<String> r = new ArrayList<String>();
        for (Map<String, Object> f : mine()) {
            r.add(String.valueOf(f.get("title")));
        }
        return r;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX + "/")) {
                send(ex, 404, error("FAV/NOT_FOUND", "no such resource"));
                return;
            }
            long caller = StubHttp.callerUid(ex);
            if (caller < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            currentUid = String.valueOf(caller);
            String[] parts = path.substring(PREFIX.length() + 1).replaceAll("/+$", "").split("/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (parts.length == 1 && "favorites".equals(parts[0]) && "GET".equals(method)) {
                send(ex, 200, list(query));
            } else if (parts.length == 1 && "favorites".equals(parts[0]) && "POST".equals(method)) {
                add(ex);
            } else if (parts.length == 2 && "favorites".equals(parts[0]) && "DELETE".equals(method)) {
                delete(ex, URLDecoder.decode(parts[1], "UTF-8"));
            } else if (parts.length == 1 && "sources".equals(parts[0]) && "POST".equals(method)) {
                send(ex, 200, sources(ex));
            } else if (parts.length == 3 && "sources".equals(parts[0]) && "users".equals(parts[2]) && "GET".equals(method)) {
                send(ex, 200, users(URLDecoder.decode(parts[1], "UTF-8"), query));
            } else if (parts.length == 1 && "session".equals(parts[0]) && "GET".equals(method)) {
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("path", "/collections/" + currentUid);
                s.put("expire_at", System.currentTimeMillis() + SESSION_MILLIS);
                s.put("session", UUID.randomUUID().toString());
                send(ex, 200, s);
            } else {
                send(ex, 404, error("FAV/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("FAV/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private List<Map<String, Object>> mine() {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (currentUid.equals(favorites.get(i).get("user_id"))) {
                r.add(favorites.get(i));
            }
        }
        return r;
    }

    private Map<String, Object> list(Map<String, String> query) {
        String type = query.get("type");
        String tag = query.get("tag");
        String keyword = query.get("keyword");
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : mine()) {
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(String.valueOf(f.get("content_type")))) {
                continue;
            }
            if (tag != null && !tag.isEmpty() && !(f.get("tags") instanceof List && ((List<?>) f.get("tags")).contains(tag))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !matches(f, keyword.toLowerCase(Locale.ROOT))) {
                continue;
            }
            hits.add(f);
        }
        return page(hits, query, true);
    }

    private static boolean matches(Map<String, Object> f, String keyword) {
        List<Object> texts = new ArrayList<Object>();
        texts.add(f.get("title"));
        if (f.get("content") instanceof Map) {
            Map<?, ?> c = (Map<?, ?>) f.get("content");
            texts.add(c.get("text"));
            texts.add(c.get("link"));
            texts.add(c.get("title"));
        }
        for (Object t : texts) {
            if (t != null && String.valueOf(t).toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private void add(HttpExchange ex) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> body = JSON.readValue(readText(ex.getRequestBody()), Map.class);
        String type = body.get("content_type") == null ? "" : String.valueOf(body.get("content_type"));
        if (type.isEmpty() || !(body.get("content") instanceof Map)) {
            send(ex, 400, error("FAV/INVALID_ARGUMENT", "content_type and content are required"));
            return;
        }
        Object sourceId = body.get("source_id");
        if (sourceId != null && !String.valueOf(sourceId).isEmpty()) {
            for (Map<String, Object> f : mine()) {
                if (String.valueOf(sourceId).equals(String.valueOf(f.get("source_id")))) {
                    send(ex, 200, view(f));
                    return;
                }
            }
        }
        Map<String, Object> f = new LinkedHashMap<String, Object>(body);
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
        f.put("fav_id", String.valueOf(nextFavId++));
        f.put("user_id", currentUid);
        f.put("create_time", now);
        f.put("update_time", now);
        favorites.add(f);
        send(ex, 201, view(f));
    }

    private void delete(HttpExchange ex, String favId) throws IOException {
        for (Map<String, Object> f : mine()) {
            if (favId.equals(f.get("fav_id"))) {
                favorites.remove(f);
                send(ex, 200, new LinkedHashMap<String, Object>());
                return;
            }
        }
        send(ex, 404, error("FAV/NOT_FOUND", "favorite not found"));
    }

    private Map<String, Object> sources(HttpExchange ex) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> body = JSON.readValue(readText(ex.getRequestBody()), Map.class);
        List<Object> items = new ArrayList<Object>();
        if (body.get("source_ids") instanceof List) {
            for (Object id : (List<?>) body.get("source_ids")) {
                long favId = 0;
                int count = 0;
                for (Map<String, Object> f : favorites) {
                    if (String.valueOf(id).equals(String.valueOf(f.get("source_id")))) {
                        count++;
                        if (currentUid.equals(f.get("user_id"))) {
                            favId = Long.parseLong(String.valueOf(f.get("fav_id")));
                        }
                    }
                }
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("fav_id", favId);
                s.put("source_id", id);
                s.put("count", count);
                items.add(s);
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", items.size());
        r.put("items", items);
        return r;
    }

    private Map<String, Object> users(String sourceId, Map<String, String> query) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            Map<String, Object> f = favorites.get(i);
            if (sourceId.equals(String.valueOf(f.get("source_id")))) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("fav_id", Long.parseLong(String.valueOf(f.get("fav_id"))));
                u.put("user_id", Long.parseLong(String.valueOf(f.get("user_id"))));
                hits.add(u);
            }
        }
        return page(hits, query, false);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> query, boolean asFavorites) {
        int offset = parseInt(query.get("$offset"), 0);
        int limit = parseInt(query.get("$limit"), 20);
        List<Object> items = new ArrayList<Object>();
        for (int i = Math.max(0, offset); i < all.size() && items.size() < limit; i++) {
            items.add(asFavorites ? view(all.get(i)) : all.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", all.size());
        r.put("items", items);
        return r;
    }

    /** A favorite as the service answers it, without its owner. */
    private static Map<String, Object> view(Map<String, Object> f) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(f);
        v.remove("user_id");
        return v;
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
