/*
 * Stand-in for the interaction service (comments, interactions, counters) that
 * com.nd.android.cmtirt.service calls: a small HTTP server on 127.0.0.1 with all data in memory.
 * It does the service's work: praise and favour on an object (once per user; cancelling removes
 * it), a level (OWL1, 1..5) on an object with its comment (which may be empty), which also
 * becomes a comment of the object under the level's key (OWL1_5); the praises of an object, the
 * caller's favours and the praises of the caller's objects, newest first below max_id; whether
 * the caller has given a level to an object for a reference (an order); an object's comments,
 * newest first, by level key or all, paged by offset and limit; creating a comment (empty content
 * refused) and deleting one (its author only); the counts of level keys on objects.
 * Errors answer {code, message} with CMTIRT/ codes.
 *
 * The caller is the signed-in user of the request (StubHttp.callerUid); 401 without one.
 * Start: CmtIrtServer.start(0) (0 = any port); the SDK's address (CmtIrtConfigManager, the
 * component's cmtIrt_host_url setting) points at getBaseUrl().
 */
package com.nd.android.cmtirt.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CmtIrtServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private long nextId = 1;
    private final List<Map<String, Object>> interactions = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

    private CmtIrtServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static CmtIrtServer start(int port) throws IOException {
        CmtIrtServer s = new CmtIrtServer(port);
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
        try {
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                send(ex, 401, error("CMTIRT/AUTH_DENIED", "sign in first"));
                return;
            }
            String method = ex.getRequestMethod();
            Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String text = StubHttp.readText(ex.getRequestBody());
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            if (!text.trim().isEmpty() && !"null".equals(text.trim())) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) JSON.readValue(text, Map.class)).entrySet()) {
                    body.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
            Object reply;
            if ("interactions".equals(p[0])) {
                reply = interactions(uid, method, p, q, body);
            } else if ("comments".equals(p[0])) {
                reply = comments(uid, method, p, q, body);
            } else if ("counters".equals(p[0]) && "GET".equals(method)) {
                reply = levelCounters(q);
            } else {
                reply = null;
            }
            if (reply == null) {
                send(ex, 404, error("CMTIRT/NOT_FOUND", "not found: " + ex.getRequestURI().getPath()));
            } else if (reply instanceof Object[]) {
                Object[] refusal = (Object[]) reply;
                send(ex, (Integer) refusal[0], error((String) refusal[1], (String) refusal[1]));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("CMTIRT/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private static boolean same(Map<String, Object> item, String key, String value) {
        return value == null || value.isEmpty() || value.equals(String.valueOf(item.get(key)));
    }

    private static long num(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : Long.parseLong(String.valueOf(value));
    }

    private static List<String> split(String value) {
        return value == null || value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    private Object interactions(long uid, String method, String[] p, Map<String, String> q, Map<String, Object> body) {
        String irtType = q.get("irt_type");
        if (p.length == 1 && "POST".equals(method)) {
            for (Map<String, Object> old : interactions) {
                if (!"OWL1".equals(irtType) && num(old.get("uid")) == uid && same(old, "irt_type", irtType)
                        && same(old, "biz_type", (String) body.get("biz_type"))
                        && same(old, "object_id", (String) body.get("object_id"))) {
                    return new Object[]{409, "CMTIRT/ALREADY_EXISTS"};
                }
            }
            Map<String, Object> action = new LinkedHashMap<String, Object>(body);
            long id = nextId++;
            action.put("id", String.valueOf(id));
            action.put("irt_id", id);
            action.put("uid", uid);
            action.put("irt_type", irtType);
            action.put("op_time", System.currentTimeMillis());
            if ("OWL1".equals(irtType)) {
                long level = num(body.get("level"));
                if (level < 1 || level > 5) {
                    return new Object[]{400, "CMTIRT/INVALID_LEVEL"};
                }
                Object comment = body.get("comment");
                if (comment instanceof Map) {
                    Map<String, Object> c = new LinkedHashMap<String, Object>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) comment).entrySet()) {
                        c.put(String.valueOf(e.getKey()), e.getValue());
                    }
                    for (String key : new String[]{"biz_type", "object_type", "object_id", "object_uid", "obj_ref_id"}) {
                        c.put(key, body.get(key));
                    }
                    action.put("comment", addComment(uid, c, "OWL1_" + level));
                }
            }
            interactions.add(action);
            return action;
        }
        if (p.length == 1 && "DELETE".equals(method)) {
            for (Map<String, Object> old : interactions) {
                if (num(old.get("uid")) == uid && same(old, "irt_type", irtType) && same(old, "biz_type", q.get("biz_type"))
                        && same(old, "object_type", q.get("object_type")) && same(old, "object_id", q.get("object_id"))) {
                    interactions.remove(old);
                    return old;
                }
            }
            return null;
        }
        if ("GET".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            long maxId = num(q.get("max_id"));
            List<String> objectTypes = split(q.get("object_types"));
            for (int i = interactions.size() - 1; i >= 0; i--) {
                Map<String, Object> a = interactions.get(i);
                boolean mine = p.length == 1 || ("my".equals(p[1]) ? num(a.get("uid")) == uid
                        : "to_me".equals(p[1]) && num(a.get("object_uid")) == uid);
                if (mine && same(a, "irt_type", irtType) && same(a, "biz_type", q.get("biz_type"))
                        && same(a, "object_type", q.get("object_type")) && same(a, "object_id", q.get("object_id"))
                        && (objectTypes.isEmpty() || objectTypes.contains(String.valueOf(a.get("object_type"))))
                        && (maxId <= 0 || num(a.get("irt_id")) < maxId)) {
                    items.add(a);
                }
            }
            return page(items, 0, q.get("limit"));
        }
        if (p.length == 2 && "commented".equals(p[1]) && "POST".equals(method)) {
            List<Object> infos = new ArrayList<Object>();
            Object asked = body.get("object_infos");
            for (Object o : asked instanceof List ? (List<?>) asked : new ArrayList<Object>()) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("object_id", ((Map<?, ?>) o).get("object_id"));
                info.put("obj_ref_id", ((Map<?, ?>) o).get("obj_ref_id"));
                int oper = 0;
                for (Map<String, Object> a : interactions) {
                    if (num(a.get("uid")) == uid && "OWL1".equals(a.get("irt_type")) && same(a, "biz_type", q.get("biz_type"))
                            && String.valueOf(info.get("object_id")).equals(String.valueOf(a.get("object_id")))
                            && String.valueOf(info.get("obj_ref_id")).equals(String.valueOf(a.get("obj_ref_id")))) {
                        oper = 1;
                    }
                }
                info.put("oper", oper);
                infos.add(info);
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("object_infos", infos);
            return r;
        }
        return null;
    }

    private Map<String, Object> addComment(long uid, Map<String, Object> c, String level) {
        long id = nextId++;
        c.put("id", String.valueOf(id));
        c.put("cmt_id", id);
        c.put("uid", uid);
        c.put("op_time", System.currentTimeMillis());
        Map<String, Object> stored = new LinkedHashMap<String, Object>(c);
        stored.put("level", level);
        comments.add(stored);
        return c;
    }

    private Object comments(long uid, String method, String[] p, Map<String, String> q, Map<String, Object> body) {
        if (p.length == 1 && "POST".equals(method)) {
            Object content = body.get("content");
            if (content == null || String.valueOf(content).trim().isEmpty()) {
                return new Object[]{400, "CMTIRT/EMPTY_CONTENT"};
            }
            body.remove("level");
            return addComment(uid, body, "");
        }
        if (p.length == 1 && "GET".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            long maxId = num(q.get("max_id"));
            for (int i = comments.size() - 1; i >= 0; i--) {
                Map<String, Object> c = comments.get(i);
                if (same(c, "biz_type", q.get("biz_type")) && same(c, "object_id", q.get("object_id"))
                        && same(c, "level", q.get("level")) && (maxId <= 0 || num(c.get("cmt_id")) < maxId)) {
                    Map<String, Object> shown = new LinkedHashMap<String, Object>(c);
                    shown.remove("level");
                    items.add(shown);
                }
            }
            return page(items, (int) num(q.get("offset")), q.get("limit"));
        }
        if (p.length == 2 && "DELETE".equals(method)) {
            for (Map<String, Object> c : comments) {
                if (p[1].equals(c.get("id")) && same(c, "biz_type", q.get("biz_type"))) {
                    if (num(c.get("uid")) != uid) {
                        return new Object[]{403, "CMTIRT/NOT_AUTHOR"};
                    }
                    comments.remove(c);
                    c.remove("level");
                    return c;
                }
            }
        }
        return null;
    }

    private Object levelCounters(Map<String, String> q) {
        List<Object> items = new ArrayList<Object>();
        for (String id : split(q.get("ids"))) {
            List<Object> values = new ArrayList<Object>();
            for (String key : split(q.get("levels"))) {
                int count = 0;
                for (Map<String, Object> a : interactions) {
                    if ("OWL1".equals(a.get("irt_type")) && id.equals(String.valueOf(a.get("object_id")))
                            && same(a, "biz_type", q.get("biz_type")) && same(a, "object_type", q.get("object_type"))
                            && key.equalsIgnoreCase("OWL1_" + num(a.get("level")))) {
                        count++;
                    }
                }
                Map<String, Object> value = new LinkedHashMap<String, Object>();
                value.put("key", key);
                value.put("value", count);
                values.add(value);
            }
            Map<String, Object> counter = new LinkedHashMap<String, Object>();
            counter.put("id", id);
            counter.put("values", values);
            items.add(counter);
        }
        return page(items, 0, null);
    }

    private static Map<String, Object> page(List<Object> all, int offset, String limitText) {
        int limit = limitText == null || limitText.isEmpty() ? 20 : Integer.parseInt(limitText);
        int from = Math.min(Math.max(0, offset), all.size());
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", all.size());
        r.put("items", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit)))));
        return r;
    }
}
