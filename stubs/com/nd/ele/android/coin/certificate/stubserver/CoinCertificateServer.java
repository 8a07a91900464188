/*
 * Stand-in for the coin certificate service that com.nd.ele.android.coin.certificate calls (its
 * ClientApi): a small HTTP server on 127.0.0.1 with the certificates and the users' copies in
 * memory. The caller is the signed-in user whose MAC Authorization the request carries
 * (StubHttp.callerUid); a request without one is refused with 401.
 *  - GET /v1/user_coin_certificates/usable?object_id=&object_type= : the caller's certificates that
 *    can be used on that object now (not used, not invalidated, inside the use window, limited to
 *    no object, to the type, or to the object).
 *  - POST /v1/user_coin_certificates/search {use_status, page, size} : the caller's certificates,
 *    use_status 0 those still usable, 1 the history (used, invalidated or past the window), as
 *    {count, items} of the page (page from 0).
 *  - PUT /v1/user_coin_certificates/{coin_certificate_id}/use {use_object_name, use_object_id,
 *    use_object_type} : uses the caller's copy on that object; 400 when it can't be used there.
 * Start: CoinCertificateServer.start(0) (0 = any port); the data config's base URL points at
 * getBaseUrl(). Certificates are added with addCertificate and handed to users with give.
 */
package com.nd.ele.android.coin.certificate.stubserver;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoinCertificateServer {

    private static final Pattern USE = Pattern.compile("/v1/user_coin_certificates/([^/]+)/use");
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer server;
    private final ObjectMapper json = new ObjectMapper();
    private long nextId = 1;
    /** id -> certificate (the service's coin_certificate_vo fields, times as long) */
    private final Map<String, Map<String, Object>> certificates = new LinkedHashMap<String, Map<String, Object>>();
    /** every user's copy: coin_certificate_id, receive_user_id, receive_time, use_status, use_* */
    private final List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();

    private CoinCertificateServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static CoinCertificateServer start(int port) throws IOException {
        CoinCertificateServer s = new CoinCertificateServer(port);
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
     * A certificate usable from now for validDays days (negative: its window ended that long ago),
     * limited to the object type and id (null: any).
     */
    public synchronized String addCertificate(String name, int validDays, String limitType, String limitId) {
        long now = System.currentTimeMillis();
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        String id = "cc-" + nextId++;
        c.put("id", id);
        c.put("name", name);
        c.put("start", Math.min(now, now + validDays * DAY) - 30 * DAY);
        c.put("end", now + validDays * DAY);
        c.put("use_status", 0);
        c.put("limit_object_type", limitType);
        c.put("limit_object_id", limitId);
        certificates.put(id, c);
        return id;
    }

    /** Forgets every certificate and copy. */
    public synchronized void clear() {
        certificates.clear();
        copies.clear();
    }

    /** Invalidates a certificate for everyone who holds it. */
    public synchronized void invalidate(String certificateId) {
        certificates.get(certificateId).put("use_status", 1);
    }

    /** The user receives a copy of the certificate. */
    public synchronized void give(String certificateId, long uid) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("coin_certificate_id", certificateId);
        u.put("receive_user_id", uid);
        u.put("receive_time", System.currentTimeMillis());
        u.put("use_status", 0);
        copies.add(u);
    }

    /** The object the user's copy was used on ("type/id/name"), or null while unused. */
    public synchronized String usedOn(String certificateId, long uid) {
        Map<String, Object> u = copy(certificateId, uid);
        return u == null || !Integer.valueOf(1).equals(u.get("use_status")) ? null
                : u.get("use_object_type") + "/" + u.get("use_object_id") + "/" + u.get("use_object_name");
    }

    private Map<String, Object> copy(String certificateId, long uid) {
        for (Map<String, Object> u : copies) {
            if (certificateId.equals(u.get("coin_certificate_id")) && Long.valueOf(uid).equals(u.get("receive_user_id"))) {
                return u;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
            String method = ex.getRequestMethod();
            Matcher use = USE.matcher(path);
            if ("/v1/user_coin_certificates/usable".equals(path) && "GET".equals(method)) {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> u : copies) {
                    if (Long.valueOf(uid).equals(u.get("receive_user_id"))
                            && usable(u) && fits(u, q.get("object_type"), q.get("object_id"))) {
                        r.add(view(u));
                    }
                }
                send(ex, 200, r);
            } else if ("/v1/user_coin_certificates/search".equals(path) && "POST".equals(method)) {
                Map<?, ?> body = json.readValue(StubHttp.readText(ex.getRequestBody()), Map.class);
                int status = ((Number) body.get("use_status")).intValue();
                int page = ((Number) body.get("page")).intValue();
                int size = ((Number) body.get("size")).intValue();
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> u : copies) {
                    if (Long.valueOf(uid).equals(u.get("receive_user_id")) && usable(u) == (status == 0)) {
                        all.add(view(u));
                    }
                }
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("count", all.size());
                r.put("items", all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)));
                send(ex, 200, r);
            } else if (use.matches() && "PUT".equals(method)) {
                Map<?, ?> body = json.readValue(StubHttp.readText(ex.getRequestBody()), Map.class);
                Map<String, Object> u = copy(use.group(1), uid);
                String type = (String) body.get("use_object_type");
                String objectId = (String) body.get("use_object_id");
                if (u == null) {
                    send(ex, 404, error("COIN/NOT_FOUND", "no such certificate"));
                } else if (!usable(u) || !fits(u, type, objectId)) {
                    send(ex, 400, error("COIN/CAN_NOT_USE", "the certificate can't be used here"));
                } else {
                    u.put("use_status", 1);
                    u.put("use_time", System.currentTimeMillis());
                    u.put("use_object_type", type);
                    u.put("use_object_id", objectId);
                    u.put("use_object_name", body.get("use_object_name"));
                    send(ex, 200, view(u));
                }
            } else {
                send(ex, 404, error("COIN/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("COIN/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    /** Not used, its certificate not invalidated, now inside its use window. */
    private boolean usable(Map<String, Object> u) {
        Map<String, Object> c = certificates.get(u.get("coin_certificate_id"));
        long now = System.currentTimeMillis();
        return Integer.valueOf(0).equals(u.get("use_status")) && Integer.valueOf(0).equals(c.get("use_status"))
                && (Long) c.get("start") <= now && now <= (Long) c.get("end");
    }

    private boolean fits(Map<String, Object> u, String type, String objectId) {
        Map<String, Object> c = certificates.get(u.get("coin_certificate_id"));
        Object limitType = c.get("limit_object_type");
        Object limitId = c.get("limit_object_id");
        return limitType == null || (limitType.equals(type) && (limitId == null || limitId.equals(objectId)));
    }

    private static String time(Object millis) {
        return millis == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date((Long) millis));
    }

    /** A user's copy as the service sends it, its certificate nested. */
    private Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> c = certificates.get(u.get("coin_certificate_id"));
        Map<String, Object> vo = new LinkedHashMap<String, Object>();
        vo.put("id", c.get("id"));
        vo.put("name", c.get("name"));
        vo.put("allow_use_start_time", time(c.get("start")));
        vo.put("allow_use_end_time", time(c.get("end")));
        vo.put("use_status", c.get("use_status"));
        vo.put("limit_object_type", c.get("limit_object_type"));
        vo.put("limit_object_id", c.get("limit_object_id"));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("coin_certificate_id", u.get("coin_certificate_id"));
        r.put("receive_user_id", u.get("receive_user_id"));
        r.put("receive_time", time(u.get("receive_time")));
        r.put("use_time", time(u.get("use_time")));
        r.put("use_status", u.get("use_status"));
        r.put("use_object_type", u.get("use_object_type"));
        r.put("use_object_id", u.get("use_object_id"));
        r.put("use_object_name", u.get("use_object_name"));
        r.put("coin_certificate_vo", vo);
        r.put("server_time", time(System.currentTimeMillis()));
        return r;
    }
}
