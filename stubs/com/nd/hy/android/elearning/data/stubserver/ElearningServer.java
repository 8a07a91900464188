/*
 * Stand-in for the e-learning service that com.nd.hy.android.elearning.data calls (ClientApi and
 * OldClientApi): a small HTTP server on 127.0.0.1 keeping in memory the project's trains (title,
 * introduction, hours, their courses), the open courses and which users joined which train. Every
 * call needs a signed-in caller (StubHttp.callerUid), else 401.
 * Under v1/{project}:
 * - GET trains/search?$offset=&$limit=&title=&cids=: a page {count, items} of the trains whose title
 *   holds the title (all without one) and that are in every catalog cids names: id, title,
 *   description, logo_url, course_count, user_count.
 * - GET trains/searchcondition: the train search's conditions {items: title, catalogs: id, title}.
 * - GET trains/{train}: the train for the caller: its fields, course_count, exam_count (0),
 *   total_hour (the courses' hours), user_count (users joined), enroll_status (-1 not joined, 2
 *   joined) and courses (id, title, description, logo_url, course_type 0, total_hour, user_hour (the
 *   hours the caller studied of it), user_choose_status 1, resources: type and count of each kind).
 * - PUT trains/{train}/enroll: the caller joins the train (OldClientApi.autoEnroll), answering
 *   "true"; DELETE trains/{train}/enroll: the caller leaves it. An unknown train: 404.
 * - GET single_courses/search?$offset=&$limit=&title=: a page {count, items} of the open courses.
 * - GET learning/search?group= and GET index: the caller's studies {items}: each joined train
 *   (type "train", its courses).
 * - GET types: the project's study channels {items: title, type}: "train" while it has trains,
 *   "other" (open courses) while it has open courses, then always "publicclass2" (the open courses
 *   module) and "measurement" (the exam center), whose contents other services hold.
 *
 * Start: ElearningServer.start(0); the app's ElearningBaseUrl setting (ClientApiGenerator) points at
 * getBaseUrl().
 */
package com.nd.hy.android.elearning.data.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElearningServer {

    private static final Pattern PROJECT = Pattern.compile("/v1/([^/]+)/(.+)");
    private static final Pattern TRAIN = Pattern.compile("trains/(\\d+)(/enroll)?");

    private static final class Course {
        final int id;
        final String title;
        final String description;
        final double hours;
        final Map<String, Integer> resources = new LinkedHashMap<>();
        final Map<Long, Double> studied = new HashMap<>();

        Course(int id, String title, String description, double hours) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.hours = hours;
        }
    }

    private static final class Train {
        final int id;
        final String title;
        final String introduction;
        final List<Course> courses = new ArrayList<>();
        final Set<Long> learners = new LinkedHashSet<>();

        Train(int id, String title, String introduction) {
            this.id = id;
            this.title = title;
            this.introduction = introduction;
        }
    }

    private final HttpServer server;
    private final Map<Integer, Train> trains = new LinkedHashMap<>();
    private final Map<Integer, Course> courses = new LinkedHashMap<>();
    private int nextId = 1;
    /** The train search's conditions: each condition's catalogs, id to title. */
    private final Map<String, Map<String, String>> trainConditions = new LinkedHashMap<>();
    /** The catalogs each train is in. */
    private final Map<Integer, Set<String>> trainCatalogs = new HashMap<>();

    private ElearningServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static ElearningServer start(int port) throws IOException {
        ElearningServer s = new ElearningServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a train; its id. */
    public synchronized int addTrain(String title, String introduction) {
        int id = nextId++;
        trains.put(id, new Train(id, title, introduction));
        return id;
    }

    /** Adds a course of so many hours, to the train (or, with train 0, as an open course); its id. */
    public synchronized int addCourse(int train, String title, String description, double hours) {
        Course c = new Course(nextId++, title, description, hours);
        if (train == 0) {
            courses.put(c.id, c);
        } else {
            trains.get(train).courses.add(c);
        }
        return c.id;
    }

    private Course course(int id) {
        for (Train t : trains.values()) {
            for (Course c : t.courses) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return courses.get(id);
    }

    /** Gives the course so many resources of a type ("video", "document", "exercise", ...). */
    public synchronized void addResources(int course, String type, int count) {
        course(course).resources.put(type, count);
    }

    /** Sets the hours the user studied of the course. */
    public synchronized void setStudied(long uid, int course, double hours) {
        course(course).studied.put(uid, hours);
    }

    /** The user joins the train. */
    public synchronized void join(long uid, int train) {
        trains.get(train).learners.add(uid);
    }

    /** Whether the user joined the train. */
    public synchronized boolean hasJoined(long uid, int train) {
        return trains.get(train).learners.contains(uid);
    }

    /** Adds a catalog to a condition of the train search (a new condition goes last). */
    public synchronized void addTrainCatalog(String condition, String catalogId, String catalogTitle) {
        trainConditions.computeIfAbsent(condition, k -> new LinkedHashMap<>()).put(catalogId, catalogTitle);
    }

    /** Puts the train in the catalog. */
    public synchronized void putTrainInCatalog(int train, String catalogId) {
        trainCatalogs.computeIfAbsent(train, k -> new HashSet<>()).add(catalogId);
    }

    private Map<String, Object> trainSearchConditions() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> c : trainConditions.entrySet()) {
            List<Map<String, Object>> catalogs = new ArrayList<>();
            for (Map.Entry<String, String> catalog : c.getValue().entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", catalog.getKey());
                m.put("title", catalog.getValue());
                catalogs.add(m);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", c.getKey());
            item.put("catalogs", catalogs);
            items.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", items);
        return r;
    }

    /** Whether the train is in every catalog that the query's cids name (repeated, or none). */
    private boolean inCatalogs(int train, String rawQuery) throws IOException {
        Set<String> in = trainCatalogs.getOrDefault(train, new HashSet<String>());
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("cids=") && !in.contains(URLDecoder.decode(pair.substring(5), "UTF-8"))) {
                return false;
            }
        }
        return true;
    }

    private static int intOf(Map<String, String> q, String name, int def) {
        String v = q.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int offset = Math.min(all.size(), intOf(q, "$offset", 0));
        int limit = intOf(q, "$limit", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", all.size());
        page.put("items", new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit))));
        return page;
    }

    private static boolean titled(String title, Map<String, String> q) {
        String wanted = q.get("title");
        return wanted == null || wanted.isEmpty() || title.contains(wanted);
    }

    private static Map<String, Object> courseJson(Course c, long caller) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(c.id));
        m.put("title", c.title);
        m.put("description", c.description);
        m.put("logo_url", "");
        m.put("course_type", 0);
        m.put("total_hour", c.hours);
        m.put("user_hour", c.studied.getOrDefault(caller, 0d));
        m.put("user_choose_status", 1);
        List<Map<String, Object>> resources = new ArrayList<>();
        for (Map.Entry<String, Integer> r : c.resources.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", r.getKey());
            item.put("count", r.getValue());
            resources.add(item);
        }
        m.put("resources", resources);
        return m;
    }

    private static List<Map<String, Object>> coursesJson(List<Course> list, long caller) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Course c : list) {
            items.add(courseJson(c, caller));
        }
        return items;
    }

    private static double hours(Train t) {
        double h = 0;
        for (Course c : t.courses) {
            h += c.hours;
        }
        return h;
    }

    /** The caller's studies: each joined train (type "train") with its courses. */
    private List<Map<String, Object>> studies(long caller) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Train t : trains.values()) {
            if (t.learners.contains(caller)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(t.id));
                m.put("title", t.title);
                m.put("type", "train");
                m.put("courses", coursesJson(t.courses, caller));
                items.add(m);
            }
        }
        return items;
    }

    private static Map<String, Object> studyType(String title, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("type", type);
        return m;
    }

    private Map<String, Object> trainJson(Train t, long caller) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("title", t.title);
        m.put("introduction", t.introduction);
        m.put("logo_url", "");
        m.put("course_count", t.courses.size());
        m.put("exam_count", 0);
        m.put("total_hour", hours(t));
        m.put("user_count", t.learners.size());
        m.put("enroll_status", t.learners.contains(caller) ? 2 : -1);
        m.put("courses", coursesJson(t.courses, caller));
        return m;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        Matcher project = PROJECT.matcher(ex.getRequestURI().getPath());
        if (!project.matches()) {
            send(ex, 404, error("ELE/NOT_FOUND", ex.getRequestURI().getPath()));
            return;
        }
        String rest = project.group(2);
        String method = ex.getRequestMethod();
        Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if ("GET".equals(method) && rest.equals("trains/searchcondition")) {
            send(ex, 200, trainSearchConditions());
            return;
        }
        if ("GET".equals(method) && rest.equals("trains/search")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Train t : trains.values()) {
                if (titled(t.title, q) && inCatalogs(t.id, ex.getRequestURI().getRawQuery())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", t.id);
                    m.put("title", t.title);
                    m.put("description", t.introduction);
                    m.put("logo_url", "");
                    m.put("course_count", String.valueOf(t.courses.size()));
                    m.put("user_count", String.valueOf(t.learners.size()));
                    all.add(m);
                }
            }
            send(ex, 200, page(all, q));
            return;
        }
        if ("GET".equals(method) && rest.equals("single_courses/search")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Course c : courses.values()) {
                if (titled(c.title, q)) {
                    all.add(courseJson(c, caller));
                }
            }
            send(ex, 200, page(all, q));
            return;
        }
        if ("GET".equals(method) && (rest.equals("learning/search") || rest.equals("index"))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("items", studies(caller));
            send(ex, 200, r);
            return;
        }
        if ("GET".equals(method) && rest.equals("types")) {
            List<Map<String, Object>> items = new ArrayList<>();
            if (!trains.isEmpty()) {
                items.add(studyType("Trains", "train"));
            }
            if (!courses.isEmpty()) {
                items.add(studyType("Courses", "other"));
            }
            // the channels of the modules beside e-learning (open courses, the exam center)
            items.add(studyType("Open courses", "publicclass2"));
            items.add(studyType("Exam center", "measurement"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("items", items);
            send(ex, 200, r);
            return;
        }
        Matcher train = TRAIN.matcher(rest);
        if (!train.matches()) {
            send(ex, 404, error("ELE/NOT_FOUND", rest));
            return;
        }
        Train t = trains.get(Integer.parseInt(train.group(1)));
        if (t == null) {
            send(ex, 404, error("ELE/TRAIN_NOT_FOUND", train.group(1)));
            return;
        }
        if (train.group(2) == null && "GET".equals(method)) {
            send(ex, 200, trainJson(t, caller));
        } else if (train.group(2) != null && "PUT".equals(method)) {
            t.learners.add(caller);
            StubHttp.sendJsonText(ex, 200, "true");
        } else if (train.group(2) != null && "DELETE".equals(method)) {
            t.learners.remove(caller);
            StubHttp.sendJsonText(ex, 200, "true");
        } else {
            send(ex, 405, error("ELE/METHOD_NOT_ALLOWED", method));
        }
    }
}
