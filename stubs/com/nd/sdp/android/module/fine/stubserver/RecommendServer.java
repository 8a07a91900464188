/*
 * Stand-in for the recommendation service that the recommend module
 * (com.nd.sdp.android.module.fine, its BizProtocol) calls: a small HTTP server on 127.0.0.1 keeping
 * the project's recommendation groups, course tags and banners in memory.
 * - GET /v1/recommend/courses?status=: the groups of that status, ordered by custom_order_by, each
 *   [{recommend_config: {id, title, custom_type, custom_id, custom_id_type, custom_order_by},
 *   recommend_content_list: [{id, title, cover_url, user_count}]}] (a plain list).
 * - GET /v1/recommend/tags?status=: {code: 0, message, data: [{id, title, custom_type, custom_id,
 *   custom_id_type, custom_order_by, sort_number, status}]}, the tags of that status by sort_number.
 * - GET /v1/recommend/banners: {code: 0, message, data: [{id, title, custom_type, custom_id,
 *   app_store_object_url, app_url, web_url, sort_number, status}]}, by sort_number.
 * A group's and a banner's custom_type is what a tap opens ("auxo-train", "auxo-open-course",
 * "auxo-exam-center"; a banner also "url-address", its app_url), as given.
 * The lists are the project's (its app key travels in X-Gaea-Authorization), so no user is checked.
 *
 * Start: RecommendServer.start(0); tests point RecommendInitHelper.PLATFORM at getBaseUrl(), the
 * service's address being fixed per environment.
 */
package com.nd.sdp.android.module.fine.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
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

public class RecommendServer {

    private static final class Group {
        Map<String, Object> config = new LinkedHashMap<>();
        List<Map<String, Object>> contents = new ArrayList<>();
        int status;
        long order;
    }

    private final List<Group> groups = new ArrayList<>();
    private final List<Map<String, Object>> tags = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private HttpServer server;

    public static RecommendServer start(int port) throws IOException {
        RecommendServer s = new RecommendServer();
        s.server = StubHttp.open(port, "/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** A recommendation group of the given status, its contents of the custom type given. */
    public synchronized void addGroup(String id, String title, String customType, int status, long order) {
        Group group = new Group();
        group.config.put("id", id);
        group.config.put("title", title);
        group.config.put("custom_type", customType);
        group.config.put("custom_id", id);
        group.config.put("custom_id_type", "recommend");
        group.config.put("custom_order_by", order);
        group.status = status;
        group.order = order;
        groups.add(group);
    }

    public synchronized void addContent(String groupId, String id, String title, long learners) {
        for (Group group : groups) {
            if (group.config.get("id").equals(groupId)) {
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("id", id);
                content.put("title", title);
                content.put("cover_url", getBaseUrl() + "/covers/" + id + ".png");
                content.put("user_count", learners);
                group.contents.add(content);
            }
        }
    }

    public synchronized void addTag(String id, String title, int status, long sortNumber) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", id);
        tag.put("title", title);
        tag.put("custom_type", "tag");
        tag.put("custom_id", id);
        tag.put("custom_id_type", "course_tag");
        tag.put("custom_order_by", sortNumber);
        tag.put("sort_number", sortNumber);
        tag.put("status", status);
        tags.add(tag);
    }

    public synchronized void addBanner(String id, String title, String customType, String customId, String appUrl,
                                       long sortNumber) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", id);
        banner.put("title", title);
        banner.put("custom_type", customType);
        banner.put("custom_id", customId);
        banner.put("app_store_object_url", getBaseUrl() + "/banners/" + id + ".png");
        banner.put("app_url", appUrl);
        banner.put("web_url", appUrl);
        banner.put("sort_number", sortNumber);
        banner.put("status", 1);
        banners.add(banner);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, error("RECOMMEND/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        synchronized (this) {
            if (path.equals("/v1/recommend/courses")) {
                List<Group> chosen = new ArrayList<>();
                for (Group group : groups) {
                    if (matches(query, group.status)) {
                        chosen.add(group);
                    }
                }
                chosen.sort(Comparator.comparingLong(g -> g.order));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Group group : chosen) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("recommend_config", group.config);
                    item.put("recommend_content_list", group.contents);
                    out.add(item);
                }
                send(ex, 200, out);
            } else if (path.equals("/v1/recommend/tags")) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> tag : tags) {
                    if (matches(query, (Integer) tag.get("status"))) {
                        out.add(tag);
                    }
                }
                send(ex, 200, entry(sorted(out)));
            } else if (path.equals("/v1/recommend/banners")) {
                send(ex, 200, entry(sorted(new ArrayList<>(banners))));
            } else {
                send(ex, 404, error("RECOMMEND/NOT_FOUND", path));
            }
        }
    }

    private static boolean matches(Map<String, String> query, int status) {
        String wanted = query.get("status");
        return wanted == null || wanted.equals(String.valueOf(status));
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> items) {
        items.sort(Comparator.comparingLong(i -> ((Number) i.get("sort_number")).longValue()));
        return items;
    }

    private static Map<String, Object> entry(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "");
        body.put("data", data);
        return body;
    }
}
