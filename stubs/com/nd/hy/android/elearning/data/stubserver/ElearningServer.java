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
 * - GET cloudcourses/search?$offset=&$limit=&title=&cids=: a page {count, items} of the cloud courses,
 *   narrowed as the train search (a course's fields, user_count 0); GET cloudcourses/searchcondition:
 *   their conditions, as the train search's.
 * - GET learning/search?group= and GET index: the caller's studies {items}: each joined train
 *   (type "train", its courses).
 * - GET types: the project's study channels {items: title, type}: "train" while it has trains,
 *   "other" (open courses) while it has open courses, "cloudcourse" while it has cloud courses,
 *   then always "publicclass2" (the open courses module) and "measurement" (the exam center),
 *   whose contents other services hold.
 * - GET channels/{channel}/target: the channel's target {target_id}, given the channel when first
 *   asked and kept.
 * - The train intro's tabs (handleTrainIntro): GET/POST trains/{train}/evaluations, GET
 *   targets/{train}/exams; under v1/projects/{project}: GET trains/{train}/learners and .../ranks.
 * - The home and recommend pages (handleHomeAndRecommends): GET recommends (the groups that
 *   recommend() holds, each with its trains or open courses), banners and tag_recommends (none
 *   held: {items []}), float_icon (none: show_type 0) and users/check (the caller's id). Not the
 *   areas (v1/areas/version, v1/areas): none are held, and answered, every e-learning page's start
 *   cleared and rewrote the area tables beside the other pages' writes (ElearningComponentTest's
 *   fresh starts once found the database locked).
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
    private static final Pattern CHANNEL_TARGET = Pattern.compile("channels/([^/]+)/target");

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
    private final Map<Integer, Course> cloudCourses = new LinkedHashMap<>();
    private int nextId = 1;
    /** The train search's conditions: each condition's catalogs, id to title. */
    private final Map<String, Map<String, String>> trainConditions = new LinkedHashMap<>();
    /** The catalogs each train is in. */
    private final Map<Integer, Set<String>> trainCatalogs = new HashMap<>();
    /** The cloud course search's conditions and the catalogs each cloud course is in. */
    private final Map<String, Map<String, String>> cloudCourseConditions = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> cloudCourseCatalogs = new HashMap<>();
    /** Each channel's target, given when the channel is first asked for it. */
    private final Map<String, Integer> channelTargets = new HashMap<>();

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

    /** Adds a cloud course of so many hours; its id. */
    public synchronized int addCloudCourse(String title, String description, double hours) {
        Course c = new Course(nextId++, title, description, hours);
        cloudCourses.put(c.id, c);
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

    /** Adds a catalog to a condition of the cloud course search (a new condition goes last). */
    public synchronized void addCloudCourseCatalog(String condition, String catalogId, String catalogTitle) {
        cloudCourseConditions.computeIfAbsent(condition, k -> new LinkedHashMap<>()).put(catalogId, catalogTitle);
    }

    /** Puts the cloud course in the catalog. */
    public synchronized void putCloudCourseInCatalog(int course, String catalogId) {
        cloudCourseCatalogs.computeIfAbsent(course, k -> new HashSet<>()).add(catalogId);
    }

    /** A search's conditions {items: title, catalogs: id, title}. */
    private static Map<String, Object> searchConditions(Map<String, Map<String, String>> conditions) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> c : conditions.entrySet()) {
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

    /** Whether the train (or cloud course) is in every catalog that the query's cids name (repeated, or none). */
    private static boolean inCatalogs(Map<Integer, Set<String>> catalogs, int id, String rawQuery) throws IOException {
        Set<String> in = catalogs.getOrDefault(id, new HashSet<String>());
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
        introJson(t, caller, m);
        return m;
    }

    // ---- the train intro's tabs: evaluations, exams, learners, ranks ----

    private static final Pattern TRAIN_EVALUATIONS = Pattern.compile("trains/(\\d+)/evaluations");
    private static final Pattern TARGET_EXAMS = Pattern.compile("targets/(\\d+)/exams");
    private static final Pattern PROJECT_TRAIN_LIST = Pattern.compile("[^/]+/trains/(\\d+)/(learners|ranks)");

    private static final class Exam {
        final int id;
        final String title;
        final int type;
        final long begin;
        final long end;

        Exam(int id, String title, int type, long begin, long end) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.begin = begin;
            this.end = end;
        }
    }

    private final Map<Integer, List<Exam>> exams = new HashMap<>();
    /** Per train, each user's evaluation: star, content and when it was given, in the order given. */
    private final Map<Integer, Map<Long, Object[]>> evaluations = new HashMap<>();
    private final Map<Long, String> names = new HashMap<>();

    /** The name the service shows for the user (its learners, ranks, evaluations). */
    public synchronized void setUserName(long uid, String name) {
        names.put(uid, name);
    }

    /** Adds an exam (type 0 online, 1 on paper) to the train, open from begin to end (ms); its id. */
    public synchronized int addExam(int train, String title, int type, long begin, long end) {
        Exam e = new Exam(nextId++, title, type, begin, end);
        exams.computeIfAbsent(train, k -> new ArrayList<>()).add(e);
        return e.id;
    }

    /** The user's evaluation of the train (stars, content), as POST trains/{train}/evaluations keeps it. */
    public synchronized void evaluate(long uid, int train, int star, String content) {
        evaluations.computeIfAbsent(train, k -> new LinkedHashMap<>()).remove(uid);
        evaluations.get(train).put(uid, new Object[]{star, content,
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date())});
    }

    private String nameOf(long uid) {
        return names.getOrDefault(uid, String.valueOf(uid));
    }

    /** The train's fields its intro shows: no enroll/training period, rank mode 0, exams, evaluations. */
    private void introJson(Train t, long caller, Map<String, Object> m) {
        m.put("exam_count", exams.getOrDefault(t.id, new ArrayList<>()).size());
        m.put("enrollment_open_time", "");
        m.put("enrollment_closed_time", "");
        m.put("training_open_time", "");
        m.put("training_closed_time", "");
        m.put("duration_type", 0);
        m.put("train_rank_mode", 0);
        Map<Long, Object[]> evals = evaluations.getOrDefault(t.id, new LinkedHashMap<>());
        double stars = 0;
        for (Object[] e : evals.values()) {
            stars += (Integer) e[0];
        }
        m.put("evaluate_count", evals.size());
        m.put("evaluate_avg_score", evals.isEmpty() ? 0 : stars / evals.size());
        Object[] mine = evals.get(caller);
        if (mine != null) {
            Map<String, Object> my = new LinkedHashMap<>();
            my.put("star", mine[0]);
            my.put("content", mine[1]);
            m.put("my_evaluate", my);
        }
    }

    /** The hours the user studied of the train's courses. */
    private static double studied(Train t, long uid) {
        double h = 0;
        for (Course c : t.courses) {
            h += c.studied.getOrDefault(uid, 0d);
        }
        return h;
    }

    private Map<String, Object> userJson(long uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(uid));
        m.put("user_name", nameOf(uid));
        m.put("user_logo", "");
        return m;
    }

    /** The learners by studied hours (most first, equal hours sharing a place). */
    private List<Map<String, Object>> ranked(Train t) {
        List<Long> learners = new ArrayList<>(t.learners);
        learners.sort((a, b) -> Double.compare(studied(t, b), studied(t, a)));
        List<Map<String, Object>> items = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < learners.size(); i++) {
            double hours = studied(t, learners.get(i));
            if (i == 0 || hours != studied(t, learners.get(i - 1))) {
                position = i + 1;
            }
            Map<String, Object> m = userJson(learners.get(i));
            m.put("position", position);
            m.put("study_hour", hours);
            items.add(m);
        }
        return items;
    }

    /**
     * GET/POST v1/{project}/trains/{train}/evaluations (offset, limit: {count, items}; a body {star,
     * content}: the caller's evaluation), GET v1/{app}/targets/{train}/exams (the train's exams, each
     * the caller has not taken: user_status 0), GET v1/projects/{project}/trains/{train}/learners
     * ($offset, $limit: {count, items}) and .../ranks ($offset, $limit: {amount, time_type
     * "class_hour", updated_time, mine (while the caller is a learner), items}); false for other paths.
     */
    private boolean handleTrainIntro(HttpExchange ex, String method, String project, String rest, long caller,
                                     Map<String, String> q) throws IOException {
        Matcher m;
        Train t;
        if ((m = TRAIN_EVALUATIONS.matcher(rest)).matches()) {
            if ((t = trains.get(Integer.parseInt(m.group(1)))) == null) {
                send(ex, 404, error("ELE/TRAIN_NOT_FOUND", m.group(1)));
            } else if ("POST".equals(method)) {
                Map<?, ?> body = new com.fasterxml.jackson.databind.ObjectMapper()
                        .readValue(StubHttp.readText(ex.getRequestBody()), Map.class);
                evaluate(caller, t.id, ((Number) body.get("star")).intValue(), (String) body.get("content"));
                StubHttp.sendJsonText(ex, 200, "true");
            } else {
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map.Entry<Long, Object[]> e : evaluations.getOrDefault(t.id, new LinkedHashMap<>()).entrySet()) {
                    Map<String, Object> item = userJson(e.getKey());
                    item.put("avatar_url", "");
                    item.put("star", e.getValue()[0]);
                    item.put("content", e.getValue()[1]);
                    item.put("create_time", e.getValue()[2]);
                    all.add(0, item);
                }
                int offset = Math.min(all.size(), intOf(q, "offset", 0));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("count", all.size());
                page.put("items", new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + intOf(q, "limit", 20)))));
                send(ex, 200, page);
            }
            return true;
        }
        if ((m = TARGET_EXAMS.matcher(rest)).matches() && "GET".equals(method)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Exam e : exams.getOrDefault(Integer.parseInt(m.group(1)), new ArrayList<>())) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("target_exam_id", e.id);
                item.put("title", e.title);
                item.put("exam_type", e.type);
                item.put("user_status", 0);
                item.put("begin_time", e.begin);
                item.put("end_time", e.end);
                items.add(item);
            }
            send(ex, 200, items);
            return true;
        }
        if ("projects".equals(project) && (m = PROJECT_TRAIN_LIST.matcher(rest)).matches() && "GET".equals(method)) {
            if ((t = trains.get(Integer.parseInt(m.group(1)))) == null) {
                send(ex, 404, error("ELE/TRAIN_NOT_FOUND", m.group(1)));
            } else if (m.group(2).equals("learners")) {
                List<Map<String, Object>> all = new ArrayList<>();
                for (long uid : t.learners) {
                    all.add(userJson(uid));
                }
                send(ex, 200, page(all, q));
            } else {
                List<Map<String, Object>> all = ranked(t);
                Map<String, Object> r = page(all, q);
                r.put("amount", r.remove("count"));
                r.put("time_type", "class_hour");
                r.put("updated_time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
                for (Map<String, Object> item : all) {
                    if (item.get("user_id").equals(String.valueOf(caller))) {
                        r.put("mine", item);
                    }
                }
                send(ex, 200, r);
            }
            return true;
        }
        return false;
    }

    // ---- the home and recommend pages: recommends, banners, tags, float icon, user check ----

    private static final Pattern HOME_PAGE = Pattern.compile(
            "/v1/[^/]+/(recommends|banners|tag_recommends|float_icon|users/check)");

    /** A recommendation group: its title, channel ("train" or "other") and the ids it names. */
    private static final class Recommend {
        final String title;
        final String channel;
        final int[] ids;

        Recommend(String title, String channel, int[] ids) {
            this.title = title;
            this.channel = channel;
            this.ids = ids;
        }
    }

    private final List<Recommend> recommends = new ArrayList<>();

    /** Recommends the trains (channel "train") or open courses ("other") under the title. */
    public synchronized void recommend(String title, String channel, int... ids) {
        recommends.add(new Recommend(title, channel, ids));
    }

    private List<Map<String, Object>> recommendsJson() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < recommends.size(); i++) {
            Recommend g = recommends.get(i);
            List<Map<String, Object>> contents = new ArrayList<>();
            for (int id : g.ids) {
                Map<String, Object> m = new LinkedHashMap<>();
                Map<String, Object> data = new LinkedHashMap<>();
                if ("train".equals(g.channel)) {
                    Train t = trains.get(id);
                    m.put("title", t.title);
                    m.put("description", t.introduction);
                    data.put("user_count", t.learners.size());
                } else {
                    Course c = course(id);
                    m.put("title", c.title);
                    m.put("description", c.description);
                    data.put("user_count", c.studied.size());
                }
                m.put("id", String.valueOf(id));
                m.put("logo_url", "");
                m.put("channel", g.channel);
                m.put("data", data);
                contents.add(m);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recommend_id", String.valueOf(i + 1));
            item.put("title", g.title);
            item.put("channel", g.channel);
            item.put("contents", contents);
            items.add(item);
        }
        return items;
    }

    /** GET the home and recommend pages' paths (see the header); false for other paths. */
    private boolean handleHomeAndRecommends(HttpExchange ex, long caller) throws IOException {
        Matcher m = HOME_PAGE.matcher(ex.getRequestURI().getPath());
        if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
            return false;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        if (m.group(1).equals("users/check")) {
            StubHttp.sendJsonText(ex, 200, "\"" + caller + "\"");
            return true;
        } else if (m.group(1).equals("float_icon")) {
            r.put("show_type", 0);
        } else {
            r.put("items", m.group(1).equals("recommends") ? recommendsJson() : new ArrayList<>());
        }
        send(ex, 200, r);
        return true;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        if (handleHomeAndRecommends(ex, caller)) {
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
            send(ex, 200, searchConditions(trainConditions));
            return;
        }
        if ("GET".equals(method) && rest.equals("trains/search")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Train t : trains.values()) {
                if (titled(t.title, q) && inCatalogs(trainCatalogs, t.id, ex.getRequestURI().getRawQuery())) {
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
        if ("GET".equals(method) && rest.equals("cloudcourses/searchcondition")) {
            send(ex, 200, searchConditions(cloudCourseConditions));
            return;
        }
        if ("GET".equals(method) && rest.equals("cloudcourses/search")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Course c : cloudCourses.values()) {
                if (titled(c.title, q) && inCatalogs(cloudCourseCatalogs, c.id, ex.getRequestURI().getRawQuery())) {
                    Map<String, Object> m = courseJson(c, caller);
                    m.put("user_count", 0);
                    all.add(m);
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
            if (!cloudCourses.isEmpty()) {
                items.add(studyType("Cloud courses", "cloudcourse"));
            }
            // the channels of the modules beside e-learning (open courses, the exam center)
            items.add(studyType("Open courses", "publicclass2"));
            items.add(studyType("Exam center", "measurement"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("items", items);
            send(ex, 200, r);
            return;
        }
        Matcher channel = CHANNEL_TARGET.matcher(rest);
        if ("GET".equals(method) && channel.matches()) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("target_id", String.valueOf(channelTargets.computeIfAbsent(channel.group(1), k -> nextId++)));
            send(ex, 200, r);
            return;
        }
        if (handleTrainIntro(ex, method, project.group(1), rest, caller, q)) {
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
