/*
 * Stand-in for the train certification service that com.nd.hy.e.train.certification.data calls
 * (its ClientApi): a small HTTP server on 127.0.0.1 keeping in memory the trains (title,
 * description, registration type, their courses and exams) and each user's enrolment. The user's
 * own calls (/v1/users/..., PUT enroll) need a signed-in caller (StubHttp.callerUid), else 401.
 * - GET /v1/server/serverTime: {server_time} (yyyy-MM-dd'T'HH:mm:ss.SSSZ, now).
 * - GET /v1/{project_id}/modulsettings: {items: [{type, status}]}: share, collection and classmate
 *   (the intro's learner count), open (1).
 * - GET /v1/trains/pages?page=&size=&tag_ids=&order_by=: {total, items} of the trains holding one of
 *   the tags (all without tag_ids), order_by 1 newest first, 2 most users first, else as added.
 * - GET /v1/trains/{id}: the train (id, title, description, regist_type, user_count, counts and
 *   hours of its courses and exams, unlock_criteria 0, select_course_config 0, no time limits).
 * - GET /v1/trains/{id}/courses, /exams: its courses (id, course_id, title, hour) and exams.
 * - GET /v1/trains/{id}/trainees/pages?page=&size=: {total, items} of its enrolled users ({trainee,
 *   uc_user: {user_id, nick_name, org_exinfo: {org_user_code, real_name}}, links: [{rel, href}]}, the
 *   name given to addTrainee, none for a user enrolled through the service).
 * - GET /v1/users/trains/{id}/progress: the caller's {train_id, regist_status (-1 none, 2 enrolled,
 *   0 pending on a train needing approval), hours}; unlock_info: {unlock_status 1}; courses,
 *   selected_courses: the train's courses once enrolled (else none); pre_trains: none.
 * - PUT /v1/users/trains/{id}/trainees/enroll: the caller enrols (twice: 409), answering "true".
 * An unknown train: 404.
 *
 * Start: TrainServer.start(0); the app's TrainCertificationBaseUrl setting points at getBaseUrl().
 */
package com.nd.hy.e.train.certification.data.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainServer {

    private static final Pattern TRAIN = Pattern.compile("/v1/trains/([^/]+)(/courses|/exams|/trainees/pages)?");
    private static final Pattern USER_TRAIN = Pattern.compile(
            "/v1/users/trains/([^/]+)/(unlock_info|progress|courses|selected_courses|pre_trains|trainees/enroll)");
    private static final Pattern SETTINGS = Pattern.compile("/v1/[^/]+/modulsettings");

    private static final class Train {
        final Map<String, Object> fields = new LinkedHashMap<>();
        final Set<String> tags = new LinkedHashSet<>();
        final List<Map<String, Object>> courses = new ArrayList<>();
        final List<Map<String, Object>> exams = new ArrayList<>();
        final Set<Long> trainees = new LinkedHashSet<>();
    }

    private final Map<String, Train> trains = new LinkedHashMap<>();
    private final Map<Long, String> names = new LinkedHashMap<>();
    private HttpServer server;
    private int nextId = 1;

    public static TrainServer start(int port) throws IOException {
        TrainServer s = new TrainServer();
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

    /** Adds a train (registration type: 0 none needed, 1 enrol, 2 enrol and approval) under the tags; its id. */
    public synchronized String addTrain(String title, String description, int registType, String... tags) {
        Train t = new Train();
        String id = "train-" + nextId++;
        t.fields.put("id", id);
        t.fields.put("project_id", 7);
        t.fields.put("title", title);
        t.fields.put("description", description);
        t.fields.put("regist_type", registType);
        t.tags.addAll(Arrays.asList(tags));
        trains.put(id, t);
        return id;
    }

    public synchronized void addCourse(String train, String title, double hour) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "course-" + nextId);
        c.put("course_id", "course-" + nextId++);
        c.put("train_id", train);
        c.put("course_type", 0);
        c.put("title", title);
        c.put("hour", hour);
        trains.get(train).courses.add(c);
    }

    public synchronized void addExam(String train, String title) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("train_id", train);
        e.put("exam_id", "exam-" + nextId++);
        e.put("title", title);
        trains.get(train).exams.add(e);
    }

    /** Enrols the user, of that name, in the train. */
    public synchronized void addTrainee(String train, long uid, String name) {
        trains.get(train).trainees.add(uid);
        names.put(uid, name);
    }

    /** Whether the user enrolled in the train. */
    public synchronized boolean isTrainee(String train, long uid) {
        return trains.get(train).trainees.contains(uid);
    }

    private Map<String, Object> trainJson(Train t) {
        Map<String, Object> m = new LinkedHashMap<>(t.fields);
        double hours = 0;
        for (Map<String, Object> c : t.courses) {
            hours += (Double) c.get("hour");
        }
        m.put("course_count", t.courses.size());
        m.put("require_course_count", t.courses.size());
        m.put("require_hour", hours);
        m.put("demand_require_hour", hours);
        m.put("exam_count", t.exams.size());
        m.put("user_count", t.trainees.size());
        m.put("unlock_criteria", 0);
        m.put("select_course_config", 0);
        return m;
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> q) {
        int size = q.get("size") == null ? 10 : Integer.parseInt(q.get("size"));
        int from = Math.min(all.size(), (q.get("page") == null ? 0 : Integer.parseInt(q.get("page"))) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", all.size());
        page.put("items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return page;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> query = StubHttp.parseQuery(raw);
        Matcher m;
        synchronized (this) {
            if (path.equals("/v1/server/serverTime")) {
                send(ex, 200, java.util.Collections.singletonMap("server_time",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date())));
            } else if (SETTINGS.matcher(path).matches()) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (String type : new String[]{"share", "collection", "classmate"}) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("type", type);
                    item.put("status", 1);
                    items.add(item);
                }
                send(ex, 200, java.util.Collections.singletonMap("items", items));
            } else if (path.equals("/v1/trains/pages")) {
                // tag_ids comes once per tag
                Set<String> wanted = new LinkedHashSet<>();
                for (String part : raw == null ? new String[0] : raw.split("&")) {
                    if (part.startsWith("tag_ids=")) {
                        wanted.add(java.net.URLDecoder.decode(part.substring(8), "UTF-8"));
                    }
                }
                List<Train> chosen = new ArrayList<>();
                for (Train t : trains.values()) {
                    if (wanted.isEmpty() || !java.util.Collections.disjoint(wanted, t.tags)) {
                        chosen.add(t);
                    }
                }
                if ("1".equals(query.get("order_by"))) {
                    java.util.Collections.reverse(chosen);
                } else if ("2".equals(query.get("order_by"))) {
                    chosen.sort((a, b) -> b.trainees.size() - a.trainees.size());
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Train t : chosen) {
                    items.add(trainJson(t));
                }
                send(ex, 200, page(items, query));
            } else if ((m = TRAIN.matcher(path)).matches() && "GET".equals(method)) {
                Train t = trains.get(m.group(1));
                if (t == null) {
                    send(ex, 404, error("TRAIN/NOT_FOUND", m.group(1)));
                } else if (m.group(2) == null) {
                    send(ex, 200, trainJson(t));
                } else if (m.group(2).equals("/courses")) {
                    send(ex, 200, t.courses);
                } else if (m.group(2).equals("/exams")) {
                    send(ex, 200, t.exams);
                } else {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (long uid : t.trainees) {
                        Map<String, Object> trainee = new LinkedHashMap<>();
                        trainee.put("train_id", m.group(1));
                        trainee.put("user_id", uid);
                        trainee.put("regist_status", 2);
                        Map<String, Object> org = new LinkedHashMap<>();
                        org.put("org_user_code", String.valueOf(uid));
                        org.put("real_name", names.get(uid));
                        Map<String, Object> user = new LinkedHashMap<>();
                        user.put("user_id", uid);
                        user.put("nick_name", names.get(uid));
                        user.put("org_exinfo", org);
                        Map<String, Object> link = new LinkedHashMap<>();
                        link.put("rel", "avatar");
                        link.put("href", getBaseUrl() + "/avatars/" + uid);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("trainee", trainee);
                        item.put("uc_user", user);
                        item.put("links", java.util.Collections.singletonList(link));
                        items.add(item);
                    }
                    send(ex, 200, page(items, query));
                }
            } else if ((m = USER_TRAIN.matcher(path)).matches()) {
                long caller = StubHttp.callerUid(ex);
                Train t = trains.get(m.group(1));
                if (caller < 0) {
                    StubHttp.sendUnauthorized(ex);
                } else if (t == null) {
                    send(ex, 404, error("TRAIN/NOT_FOUND", m.group(1)));
                } else if (m.group(2).equals("trainees/enroll")) {
                    if (!"PUT".equals(method)) {
                        send(ex, 405, error("TRAIN/METHOD_NOT_ALLOWED", method));
                    } else if (!t.trainees.add(caller)) {
                        send(ex, 409, error("TRAIN/ALREADY_ENROLLED", m.group(1)));
                    } else {
                        send(ex, 200, "true");
                    }
                } else if (m.group(2).equals("progress")) {
                    Map<String, Object> progress = new LinkedHashMap<>();
                    progress.put("train_id", m.group(1));
                    // a train needing approval (regist_type 2) keeps its trainees pending (0)
                    progress.put("regist_status", !t.trainees.contains(caller) ? -1
                            : Integer.valueOf(2).equals(t.fields.get("regist_type")) ? 0 : 2);
                    progress.put("require_hour", trainJson(t).get("require_hour"));
                    progress.put("finish_require_hour", 0);
                    send(ex, 200, progress);
                } else if (m.group(2).equals("unlock_info")) {
                    send(ex, 200, java.util.Collections.singletonMap("unlock_status", 1));
                } else if (m.group(2).equals("pre_trains")) {
                    send(ex, 200, new ArrayList<>());
                } else {
                    send(ex, 200, t.trainees.contains(caller) ? t.courses : new ArrayList<>());
                }
            } else {
                send(ex, 404, error("TRAIN/NOT_FOUND", path));
            }
        }
    }
}
