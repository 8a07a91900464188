/*
 * Stand-in for the open courses service that com.nd.sdp.android.opencourses calls (ClientApi):
 * GET /v1/opencourses?page_size&page_no&tag_ids(repeated)&status&sort_type answers
 * {total, items:[{course_id, title, cover_url, description, period, period_unit, user_count}]},
 * the courses of that status carrying every tag asked, sorted (0: comprehensive, the most
 * learners then the newest; 1: the newest first; 2: the most learners first), a page (from 0) of
 * page_size. On 127.0.0.1 at a port chosen at start, data in memory; the list is public (the app
 * key travels in X-Gaea-Authorization), so no user is checked. Tests point
 * AppFactoryConf.PLATFORM at getBaseUrl(), the open courses' address being fixed per environment.
 */
package com.nd.sdp.android.opencourses.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenCourseServer {

    private static final class Course {
        String id;
        String title;
        String description;
        String period;
        String periodUnit;
        int learners;
        int status;
        long added;
        Set<String> tags = new HashSet<>();
    }

    private final List<Course> courses = new ArrayList<>();
    private HttpServer server;
    private long added;

    public static OpenCourseServer start(int port) throws IOException {
        OpenCourseServer s = new OpenCourseServer();
        s.server = StubHttp.open(port, "/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        String base = StubHttp.baseUrl(server);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** A course open to all (status 1, on line) with its learners and tags. */
    public synchronized void addCourse(String id, String title, String description, String period, String periodUnit,
                                       int learners, String... tags) {
        Course c = new Course();
        c.id = id;
        c.title = title;
        c.description = description;
        c.period = period;
        c.periodUnit = periodUnit;
        c.learners = learners;
        c.status = 1;
        c.added = ++added;
        c.tags.addAll(Arrays.asList(tags));
        courses.add(c);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod()) || !"/v1/opencourses".equals(ex.getRequestURI().getPath())) {
            send(ex, 404, error("OC/NOT_FOUND", "not found"));
            return;
        }
        Map<String, String> q = new LinkedHashMap<>();
        List<String> tags = new ArrayList<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if ("tag_ids".equals(key)) {
                    tags.add(value);
                } else {
                    q.put(key, value);
                }
            }
        }
        int size;
        int page;
        int sort;
        int status;
        try {
            size = Integer.parseInt(q.getOrDefault("page_size", "20"));
            page = Integer.parseInt(q.getOrDefault("page_no", "0"));
            sort = Integer.parseInt(q.getOrDefault("sort_type", "0"));
            status = Integer.parseInt(q.getOrDefault("status", "1"));
        } catch (NumberFormatException e) {
            send(ex, 400, error("OC/INVALID_ARGUMENT", e.getMessage()));
            return;
        }
        if (size <= 0 || page < 0) {
            send(ex, 400, error("OC/INVALID_ARGUMENT", "page_size > 0, page_no >= 0"));
            return;
        }
        List<Course> found = new ArrayList<>();
        synchronized (this) {
            for (Course c : courses) {
                if (c.status == status && c.tags.containsAll(tags)) {
                    found.add(c);
                }
            }
        }
        if (sort == 1) {
            found.sort((a, b) -> Long.compare(b.added, a.added));
        } else if (sort == 2) {
            found.sort((a, b) -> Integer.compare(b.learners, a.learners));
        } else {
            found.sort((a, b) -> a.learners != b.learners ? Integer.compare(b.learners, a.learners)
                    : Long.compare(b.added, a.added));
        }
        List<Object> items = new ArrayList<>();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            Course c = found.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("course_id", c.id);
            item.put("title", c.title);
            item.put("cover_url", "");
            item.put("description", c.description);
            item.put("period", c.period);
            item.put("period_unit", c.periodUnit);
            item.put("user_count", c.learners);
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total", found.size());
        body.put("items", items);
        send(ex, 200, body);
    }
}
