/*
 * Stand-in for the activity service that com.nd.sdf.activity calls: a small HTTP server on
 * 127.0.0.1 serving the endpoints of the activity SDK's DAOs that the activity pages use, with
 * all data in memory. It does the service's work: activities are listed newest first, paged by
 * offset/limit and filtered by scope (scope_type, scope_id) and area (area0_id); an activity's
 * status comes from its dates (1 applying/not begun, 2 running, 3 ended); a user joins through
 * POST applications, refused for an unknown, ended or full activity or a second application
 * (codes ACT/ACTIVITY_NOT_FOUND, ACT/ACTIVITY_ENDED, ACT/ACTIVITY_FULL, ACT/ALREADY_APPLIED); an
 * activity that requires approval keeps the application waiting (status 0) and does not count
 * it as joined. The detail tells the caller's own application state (apply_status), the
 * participants list and "my activities" come from the approved applications.
 *
 * Paths may start with the service version (/v0.2/activities). The caller is the signed-in user
 * whose MAC Authorization the request carries (StubHttp.callerUid); without one, 401. Start:
 * ActivityServer.start(0) (0 = any port); the component's activity_url service property
 * (${ActivityBaseUrl}) points at getBaseUrl().
 */
package com.nd.sdf.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private final HttpServer server;
    /** the caller of the request being handled (handle is synchronized) */
    private long currentUid;
    private int nextId = 1;
    /** activity id -> activity (insertion order = creation order) */
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private static class Activity {
        String id;
        String name;
        String description;
        String geoName;
        String begin;
        String end;
        int joinLimit;
        boolean requireApprove;
        String areaId;
        String scopeType;
        String scopeId;
        long creator;
        /** uid -> application {apply_id, activity_id, uid, status, apply_time} */
        final Map<Long, Map<String, Object>> applications = new LinkedHashMap<Long, Map<String, Object>>();
    }

    private ActivityServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static ActivityServer start(int port) throws IOException {
        ActivityServer s = new ActivityServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /**
     * Adds an activity that the user creator made (dates "yyyy-MM-dd HH:mm", joinLimit 0 = no limit)
     * and returns its id.
     */
    public synchronized String addActivity(long creator, String name, String description, String geoName, String begin,
                                           String end, int joinLimit, boolean requireApprove) {
        Activity a = new Activity();
        a.id = String.valueOf(nextId++);
        a.creator = creator;
        a.name = name;
        a.description = description;
        a.geoName = geoName;
        a.begin = begin;
        a.end = end;
        a.joinLimit = joinLimit;
        a.requireApprove = requireApprove;
        activities.put(a.id, a);
        return a.id;
    }

    /** Files the activity under an area and a scope (null leaves it unset). */
    public synchronized void place(String activityId, String areaId, String scopeType, String scopeId) {
        Activity a = activities.get(activityId);
        a.areaId = areaId;
        a.scopeType = scopeType;
        a.scopeId = scopeId;
    }

    /** Joins a user to the activity as the service does for an approved application. */
    public synchronized void join(String activityId, long uid) {
        Map<String, Object> app = new LinkedHashMap<String, Object>();
        app.put("apply_id", activityId + "-" + uid);
        app.put("activity_id", activityId);
        app.put("uid", uid);
        app.put("status", 1);
        app.put("apply_time", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        activities.get(activityId).applications.put(uid, app);
    }

    /** The uids of the activity's approved participants, in joining order. */
    public synchronized List<Long> participants(String activityId) {
        List<Long> uids = new ArrayList<Long>();
        for (Map<String, Object> app : activities.get(activityId).applications.values()) {
            if (Integer.valueOf(1).equals(app.get("status"))) {
                uids.add((Long) app.get("uid"));
            }
        }
        return uids;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            // the service's version segment (e.g. /v0.2/) comes first
            String[] parts = path.replaceAll("^/+|/+$", "").replaceAll("^v[0-9.]+/", "").split("/");
            currentUid = StubHttp.callerUid(ex);
            if (currentUid < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            if (parts.length == 1 && "activities".equals(parts[0]) && "GET".equals(method)) {
                send(ex, 200, listActivities(query));
            } else if (parts.length == 2 && "activities".equals(parts[0]) && "GET".equals(method)) {
                Activity a = activities.get(URLDecoder.decode(parts[1], "UTF-8"));
                if (a == null) {
                    send(ex, 404, error("ACT/ACTIVITY_NOT_FOUND", "activity not found"));
                } else {
                    send(ex, 200, toJson(a));
                }
            } else if (parts.length == 3 && "activities".equals(parts[0]) && "users".equals(parts[2])
                    && "GET".equals(method)) {
                Activity a = activities.get(URLDecoder.decode(parts[1], "UTF-8"));
                if (a == null) {
                    send(ex, 404, error("ACT/ACTIVITY_NOT_FOUND", "activity not found"));
                } else {
                    send(ex, 200, listUsers(a, query));
                }
            } else if (parts.length == 3 && "users".equals(parts[0]) && "activities".equals(parts[2])
                    && "GET".equals(method)) {
                send(ex, 200, myActivities(Long.parseLong(URLDecoder.decode(parts[1], "UTF-8")), query));
            } else if (parts.length == 1 && "applications".equals(parts[0]) && "POST".equals(method)) {
                apply(ex);
            } else {
                send(ex, 404, error("ACT/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("ACT/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private Map<String, Object> listActivities(Map<String, String> query) {
        List<Activity> matching = new ArrayList<Activity>();
        for (Activity a : activities.values()) {
            if (query.containsKey("scope_type") && !query.get("scope_type").equals(a.scopeType)) {
                continue;
            }
            if (query.containsKey("scope_id") && !query.get("scope_id").equals(a.scopeId)) {
                continue;
            }
            if (query.containsKey("area0_id") && !query.get("area0_id").equals(a.areaId)) {
                continue;
            }
            matching.add(a);
        }
        Collections.reverse(matching);
        return page(matching, query);
    }

    private Map<String, Object> myActivities(long uid, Map<String, String> query) {
        List<Activity> matching = new ArrayList<Activity>();
        for (Activity a : activities.values()) {
            Map<String, Object> app = a.applications.get(uid);
            if (a.creator == uid || (app != null && Integer.valueOf(1).equals(app.get("status")))) {
                matching.add(a);
            }
        }
        Collections.reverse(matching);
        return page(matching, query);
    }

    private Map<String, Object> page(List<Activity> all, Map<String, String> query) {
        int offset = intParam(query, "offset", 0);
        int limit = intParam(query, "limit", 20);
        List<Object> items = new ArrayList<Object>();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            items.add(toJson(all.get(i)));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        r.put("count", all.size());
        return r;
    }

    private Map<String, Object> listUsers(Activity a, Map<String, String> query) {
        List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> app : a.applications.values()) {
            if (Integer.valueOf(1).equals(app.get("status"))) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("uid", String.valueOf(app.get("uid")));
                u.put("apply_time", app.get("apply_time"));
                joined.add(u);
            }
        }
        if ("desc".equals(query.get("orderby"))) {
            Collections.reverse(joined);
        }
        int offset = intParam(query, "offset", 0);
        int limit = intParam(query, "limit", 20);
        List<Object> items = new ArrayList<Object>();
        for (int i = offset; i < joined.size() && i < offset + limit; i++) {
            items.add(joined.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        r.put("count", joined.size());
        return r;
    }

    @SuppressWarnings("unchecked")
    private void apply(HttpExchange ex) throws IOException {
        Map<String, Object> body = readBody(ex);
        Activity a = activities.get(String.valueOf(body.get("activity_id")));
        if (a == null) {
            send(ex, 404, error("ACT/ACTIVITY_NOT_FOUND", "activity not found"));
            return;
        }
        if (status(a) == 3) {
            send(ex, 400, error("ACT/ACTIVITY_ENDED", "the activity has ended"));
            return;
        }
        if (a.applications.containsKey(currentUid)) {
            send(ex, 400, error("ACT/ALREADY_APPLIED", "already applied"));
            return;
        }
        if (a.joinLimit > 0 && joinNum(a) >= a.joinLimit) {
            send(ex, 400, error("ACT/ACTIVITY_FULL", "the activity is full"));
            return;
        }
        Map<String, Object> app = new LinkedHashMap<String, Object>();
        app.put("apply_id", a.id + "-" + currentUid);
        app.put("activity_id", a.id);
        app.put("uid", currentUid);
        app.put("status", a.requireApprove ? 0 : 1);
        app.put("apply_time", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        app.put("applied_at", app.get("apply_time"));
        if (body.get("description") != null) {
            app.put("description", body.get("description"));
        }
        a.applications.put(currentUid, app);
        send(ex, 201, app);
    }

    private static int joinNum(Activity a) {
        int n = 0;
        for (Map<String, Object> app : a.applications.values()) {
            if (Integer.valueOf(1).equals(app.get("status"))) {
                n++;
            }
        }
        return n;
    }

    private static int status(Activity a) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
        try {
            Date now = new Date();
            if (now.before(f.parse(a.begin))) {
                return 1;
            }
            return now.after(f.parse(a.end)) ? 3 : 2;
        } catch (ParseException e) {
            return 1;
        }
    }

    private Map<String, Object> toJson(Activity a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("activity_id", a.id);
        m.put("name", a.name);
        m.put("description", a.description);
        m.put("geo_name", a.geoName);
        m.put("begin_date", a.begin);
        m.put("end_date", a.end);
        m.put("join_num", joinNum(a));
        m.put("join_limit", a.joinLimit);
        m.put("require_approve", a.requireApprove);
        m.put("status", status(a));
        m.put("creator", a.creator);
        Map<String, Object> mine = a.applications.get(currentUid);
        m.put("apply_status", mine == null ? -1 : mine.get("status"));
        return m;
    }

    private static int intParam(Map<String, String> query, String key, int def) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(HttpExchange ex) throws IOException {
        byte[] data = readBytes(ex.getRequestBody());
        if (data.length == 0) {
            return new HashMap<String, Object>();
        }
        return JSON.readValue(data, Map.class);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }
}
