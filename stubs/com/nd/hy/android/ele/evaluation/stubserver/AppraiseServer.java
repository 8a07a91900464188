/*
 * Stand-in for the evaluation (appraise) service that com.nd.hy.android.ele.evaluation calls (its
 * ClientApi): a small HTTP server on 127.0.0.1 keeping the appraises in memory. The caller is the
 * signed-in user whose MAC Authorization the request carries (StubHttp.callerUid), and the request
 * must carry the project's key (X-Gaea-Authorization: GAEA id="..."); else 401.
 *  - POST /v1/appraises {target_id, content, custom_id, custom_type, star}: the caller appraises the
 *    target (star 1 to 5, else 400; once per user and target, else 409), answered with the appraise.
 *  - GET /v1/appraises/search?target_id=&page_no=&page_size=&custom_id=&custom_type=: the target's
 *    appraises of that custom id and type, newest first, as {items (user_id, content, create_time,
 *    star, user_info {user_id}), current_user_appraise, avg_star, total_number}, page_no from 0.
 * Start: AppraiseServer.start(0) (0 = any port); the evaluation data layer's address points at
 * getBaseUrl().
 */
package com.nd.hy.android.ele.evaluation.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppraiseServer {

    private final HttpServer server;
    private final ObjectMapper json = new ObjectMapper();
    /** every appraise: target_id, custom_id, custom_type, user_id, content, star, create_time */
    private final List<Map<String, Object>> appraises = new ArrayList<Map<String, Object>>();

    private AppraiseServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static AppraiseServer start(int port) throws IOException {
        AppraiseServer s = new AppraiseServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** The appraises of a target, oldest first, as "user_id|star|content". */
    public synchronized List<String> appraisesOf(String targetId) {
        List<String> r = new ArrayList<String>();
        for (Map<String, Object> a : appraises) {
            if (targetId.equals(a.get("target_id"))) {
                r.add(a.get("user_id") + "|" + a.get("star") + "|" + a.get("content"));
            }
        }
        return r;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = StubHttp.callerUid(ex);
            String gaea = ex.getRequestHeaders().getFirst("X-Gaea-Authorization");
            if (uid < 0 || gaea == null || !gaea.matches("GAEA id=\"[^\"]+\"")) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
            String method = ex.getRequestMethod();
            if ("/v1/appraises".equals(path) && "POST".equals(method)) {
                Map<?, ?> body = json.readValue(StubHttp.readText(ex.getRequestBody()), Map.class);
                Object target = body.get("target_id");
                float star = body.get("star") == null ? 0 : ((Number) body.get("star")).floatValue();
                if (target == null || star < 1 || star > 5) {
                    send(ex, 400, error("APPRAISE/INVALID_ARGUMENT", "target_id and a star of 1 to 5 are needed"));
                    return;
                }
                if (find(target, body.get("custom_id"), body.get("custom_type"), uid) != null) {
                    send(ex, 409, error("APPRAISE/ALREADY_APPRAISED", "the user has appraised this target"));
                    return;
                }
                Map<String, Object> a = new LinkedHashMap<String, Object>();
                a.put("target_id", target);
                a.put("custom_id", body.get("custom_id"));
                a.put("custom_type", body.get("custom_type"));
                a.put("user_id", uid);
                a.put("content", body.get("content"));
                a.put("star", star);
                a.put("create_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
                appraises.add(a);
                send(ex, 201, a);
            } else if ("/v1/appraises/search".equals(path) && "GET".equals(method)) {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                float sum = 0;
                for (Map<String, Object> a : appraises) {
                    if (same(a, q.get("target_id"), q.get("custom_id"), q.get("custom_type"))) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>(a);
                        Map<String, Object> user = new LinkedHashMap<String, Object>();
                        user.put("user_id", a.get("user_id"));
                        item.put("user_info", user);
                        all.add(0, item);
                        sum += (Float) a.get("star");
                    }
                }
                int size = q.get("page_size") == null ? 20 : Integer.parseInt(q.get("page_size"));
                int from = Math.min(all.size(), (q.get("page_no") == null ? 0 : Integer.parseInt(q.get("page_no"))) * size);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("items", all.subList(from, Math.min(all.size(), from + size)));
                r.put("current_user_appraise", find(q.get("target_id"), q.get("custom_id"), q.get("custom_type"), uid) != null);
                r.put("avg_star", all.isEmpty() ? 0 : sum / all.size());
                r.put("total_number", all.size());
                send(ex, 200, r);
            } else {
                send(ex, 404, error("APPRAISE/NOT_FOUND", path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("APPRAISE/BAD_REQUEST", String.valueOf(e.getMessage())));
        }
    }

    private static boolean same(Map<String, Object> a, Object target, Object customId, Object customType) {
        return Objects.equals(String.valueOf(a.get("target_id")), String.valueOf(target))
                && Objects.equals(a.get("custom_id"), customId) && Objects.equals(a.get("custom_type"), customType);
    }

    private Map<String, Object> find(Object target, Object customId, Object customType, long uid) {
        for (Map<String, Object> a : appraises) {
            if (same(a, target, customId, customType) && Long.valueOf(uid).equals(a.get("user_id"))) {
                return a;
            }
        }
        return null;
    }
}
