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
 *   targets/{train}/exams (each with its exam_id in the exam service, setExamId); under
 *   v1/projects/{project}: GET trains/{train}/learners and .../ranks.
 * - The questions and answers (handleQuestions; addQuestion, addReply): GET targets/{target}/quizzes,
 *   targets/{target}/courses/{course}/quizzes (quiz_type 1: the caller's) and targets/{target}/quizzes/mine:
 *   pages of the target's questions grouped by month; GET/POST quizzes/{quiz}/replies (a question's
 *   replies; the caller replies); PUT quizzes/{id} (a question or, is_reply, a reply revised) and
 *   DELETE quizzes/{quiz}, replies/{reply}: by their author only.
 * - A job's page (handleJob): GET jobs/{job} (the job for the caller with its courses and the
 *   caller's current job), PUT jobs/{job}/mine (the caller's current job becomes it).
 * - The home and recommend pages (handleHomeAndRecommends): GET recommends (the groups that
 *   recommend() holds, each with its trains or open courses), banners ({items}: those addBanner
 *   holds: title, logo_url, channel, link_id or, for "url", app_url), tag_recommends ({items}: those
 *   addTag holds: id, title, channel, tag_url, project_catalog_id, link_sort_type 0), float_icon
 *   (none: show_type 0) and users/check (the caller's id). Not the
 *   areas (v1/areas/version, v1/areas): none are held, and answered, every e-learning page's start
 *   cleared and rewrote the area tables beside the other pages' writes (ElearningComponentTest's
 *   fresh starts once found the database locked).
 * - The keyword search and the exam activity page (handleSearchAndExamToday): GET
 *   global/search?$offset=&$limit=&title=: {count, list}: per channel that has any whose title holds
 *   the title, its type ("train", "other", "cloudcourse"), count and a page of items (as the
 *   channels' searches give them); under v1/projects/{project}: GET trains/{train}/exam/today: the
 *   train's online exam open now {exam_id, train_exam_id} for a caller who joined it, else 404.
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
                item.put("exam_id", examIds.get(e.id));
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

    // ---- questions and answers (the QA pages): a target's questions, their replies ----

    private static final Pattern TARGET_QUIZZES = Pattern.compile("targets/([^/]+)/(?:courses/(\\d+)/)?quizzes(/mine)?");
    private static final Pattern QUIZ = Pattern.compile("(quizzes|replies)/(\\d+)(/replies)?");

    private static final class Reply {
        final int id;
        final long uid;
        String content;
        final String time;

        Reply(int id, long uid, String content, String time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    private static final class Question {
        final int id;
        final long uid;
        final String target;
        final int course;
        String content;
        final String time;
        final List<Reply> replies = new ArrayList<>();

        Question(int id, long uid, String target, int course, String content, String time) {
            this.id = id;
            this.uid = uid;
            this.target = target;
            this.course = course;
            this.content = content;
            this.time = time;
        }
    }

    /** The questions, newest first. */
    private final List<Question> questions = new ArrayList<>();

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The user asks a question on the course of the target (a train's id, or a channel's target); its id. */
    public synchronized int addQuestion(long uid, int target, int course, String content) {
        Question question = new Question(nextId++, uid, String.valueOf(target), course, content, now());
        questions.add(0, question);
        return question.id;
    }

    /** The user replies to the question; the reply's id. */
    public synchronized int addReply(long uid, int question, String content) {
        Reply reply = new Reply(nextId++, uid, content, now());
        question(question).replies.add(reply);
        return reply.id;
    }

    /** The replies to the question: each its author's uid and content, oldest first. */
    public synchronized List<Object[]> replies(int question) {
        List<Object[]> r = new ArrayList<>();
        for (Reply reply : question(question).replies) {
            r.add(new Object[]{reply.uid, reply.content});
        }
        return r;
    }

    private Question question(int id) {
        for (Question question : questions) {
            if (question.id == id) {
                return question;
            }
        }
        return null;
    }

    private Object[] reply(int id) {
        for (Question question : questions) {
            for (Reply reply : question.replies) {
                if (reply.id == id) {
                    return new Object[]{question, reply};
                }
            }
        }
        return null;
    }

    private String courseTitle(int id) {
        Course c = course(id);
        if (c == null) {
            c = cloudCourses.get(id);
        }
        return c == null ? "" : c.title;
    }

    private Map<String, Object> questionJson(Question question, long caller) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", question.id);
        m.put("user_id", String.valueOf(question.uid));
        m.put("real_name", nameOf(question.uid));
        m.put("trainee_logo", "");
        m.put("user_type", question.uid == caller ? "1" : "0");
        m.put("content", question.content);
        m.put("course_title", courseTitle(question.course));
        m.put("catalog_id", 0);
        m.put("catalog_title", "");
        m.put("create_time", question.time);
        m.put("create_time_for_native", question.time);
        m.put("reply_count", question.replies.size());
        m.put("reply_status", question.replies.isEmpty() ? 0 : 1);
        m.put("empiric", 0);
        return m;
    }

    private static Map<String, Object> feedback() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "True");
        return m;
    }

    /**
     * Under v1/{project}: GET targets/{target}/quizzes and targets/{target}/courses/{course}/quizzes
     * (quiz_type 1: the caller's questions, else all; course 0: all the target's courses) and
     * targets/{target}/quizzes/mine (course_id), each a page (page from 0, size) {total_count,
     * month_count: date "yyyy-MM", count; items: the questions, newest first}; GET
     * quizzes/{quiz}/replies (page, size: {reply_amount, is_user_replyed, reply_list}) and POST it
     * (content: the caller's reply); PUT quizzes/{id} (content; is_reply: id is a reply) and DELETE
     * quizzes/{quiz}, replies/{reply}: the author's own only (403 else). Answers {result "True"};
     * false for other paths.
     */
    private boolean handleQuestions(HttpExchange ex, String method, String rest, long caller,
                                    Map<String, String> q) throws IOException {
        Matcher m;
        if ((m = TARGET_QUIZZES.matcher(rest)).matches() && "GET".equals(method)) {
            int course = m.group(2) != null ? Integer.parseInt(m.group(2)) : intOf(q, "course_id", 0);
            boolean mine = m.group(3) != null || intOf(q, "quiz_type", 0) == 1;
            List<Question> all = new ArrayList<>();
            Map<String, Integer> months = new LinkedHashMap<>();
            for (Question question : questions) {
                if (question.target.equals(m.group(1)) && (course == 0 || question.course == course)
                        && (!mine || question.uid == caller)) {
                    all.add(question);
                    months.merge(question.time.substring(0, 7), 1, Integer::sum);
                }
            }
            int size = intOf(q, "size", 10);
            int offset = Math.min(all.size(), intOf(q, "page", 0) * size);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Question question : all.subList(offset, Math.min(all.size(), offset + size))) {
                items.add(questionJson(question, caller));
            }
            List<Map<String, Object>> monthCount = new ArrayList<>();
            for (Map.Entry<String, Integer> e : months.entrySet()) {
                Map<String, Object> month = new LinkedHashMap<>();
                month.put("date", e.getKey());
                month.put("count", e.getValue());
                monthCount.add(month);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("total_count", all.size());
            r.put("month_count", monthCount);
            r.put("items", items);
            send(ex, 200, r);
            return true;
        }
        if (!(m = QUIZ.matcher(rest)).matches()) {
            return false;
        }
        int id = Integer.parseInt(m.group(2));
        boolean isReply = m.group(1).equals("replies") || "true".equals(q.get("is_reply"));
        Question question = isReply ? null : question(id);
        Object[] reply = isReply ? reply(id) : null;
        if (m.group(3) != null && m.group(1).equals("quizzes")) {
            if (question == null) {
                send(ex, 404, error("ELE/QUIZ_NOT_FOUND", m.group(2)));
            } else if ("POST".equals(method)) {
                addReply(caller, id, q.get("content"));
                send(ex, 200, feedback());
            } else {
                List<Map<String, Object>> list = new ArrayList<>();
                boolean replied = false;
                for (Reply r : question.replies) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(r.id));
                    item.put("description", r.content);
                    item.put("owner_name", nameOf(r.uid));
                    item.put("replyer_type", r.uid == caller ? "1" : "0");
                    item.put("avatar_url", "");
                    item.put("replied_date", r.time);
                    list.add(item);
                    replied |= r.uid == caller;
                }
                int size = intOf(q, "size", 10);
                int offset = Math.min(list.size(), intOf(q, "page", 0) * size);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("reply_amount", list.size());
                r.put("is_user_replyed", replied);
                r.put("reply_list", new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + size))));
                send(ex, 200, r);
            }
            return true;
        }
        if (m.group(3) != null || (question == null && reply == null)) {
            send(ex, 404, error("ELE/QUIZ_NOT_FOUND", m.group(2)));
        } else if ((question != null ? question.uid : ((Reply) reply[1]).uid) != caller) {
            send(ex, 403, error("ELE/NOT_AUTHOR", m.group(2)));
        } else if ("PUT".equals(method) && m.group(1).equals("quizzes")) {
            if (question != null) {
                question.content = q.get("content");
            } else {
                ((Reply) reply[1]).content = q.get("content");
            }
            send(ex, 200, feedback());
        } else if ("DELETE".equals(method)) {
            if (question != null) {
                questions.remove(question);
            } else {
                ((Question) reply[0]).replies.remove(reply[1]);
            }
            send(ex, 200, feedback());
        } else {
            send(ex, 405, error("ELE/METHOD_NOT_ALLOWED", method));
        }
        return true;
    }

    // ---- the keyword search and the exam activity page ----

    private static final Pattern EXAM_TODAY = Pattern.compile("[^/]+/trains/(\\d+)/exam/today");

    /** Each train exam's exam in the exam service (its exam_id). */
    private final Map<Integer, String> examIds = new HashMap<>();

    /** The train's exam (addExam's id) is the exam service's exam examId. */
    public synchronized void setExamId(int trainExam, String examId) {
        examIds.put(trainExam, examId);
    }

    /** A channel's results for the global search: its type, count and a page of its items. */
    private static Map<String, Object> searchGroup(String type, List<Map<String, Object>> all, Map<String, String> q) {
        Map<String, Object> group = page(all, q);
        group.put("type", type);
        return group;
    }

    /** The channel's courses whose title holds the title, as a group of the global search, if any. */
    private static void addCourseGroup(List<Map<String, Object>> groups, String type, Map<Integer, Course> channel,
                                       long caller, Map<String, String> q) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Course c : channel.values()) {
            if (titled(c.title, q)) {
                Map<String, Object> item = courseJson(c, caller);
                item.put("user_count", 0);
                found.add(item);
            }
        }
        if (!found.isEmpty()) {
            groups.add(searchGroup(type, found, q));
        }
    }

    /**
     * GET v1/{project}/global/search ($offset, $limit, title: the channels with any found, each
     * {type, count, items}) and GET v1/projects/{project}/trains/{train}/exam/today (the online exam
     * open now of a train the caller joined: {exam_id, train_exam_id}; else 404); false for other
     * paths.
     */
    private boolean handleSearchAndExamToday(HttpExchange ex, String method, String project, String rest, long caller,
                                             Map<String, String> q) throws IOException {
        Matcher m;
        if ("GET".equals(method) && rest.equals("global/search")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Train t : trains.values()) {
                if (titled(t.title, q)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", t.id);
                    item.put("title", t.title);
                    item.put("description", t.introduction);
                    item.put("logo_url", "");
                    item.put("course_count", t.courses.size());
                    item.put("exam_count", exams.getOrDefault(t.id, new ArrayList<>()).size());
                    item.put("total_hour", hours(t));
                    item.put("user_count", t.learners.size());
                    found.add(item);
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            if (!found.isEmpty()) {
                groups.add(searchGroup("train", found, q));
            }
            addCourseGroup(groups, "other", courses, caller, q);
            addCourseGroup(groups, "cloudcourse", cloudCourses, caller, q);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("count", groups.size());
            r.put("list", groups);
            send(ex, 200, r);
            return true;
        }
        if ("projects".equals(project) && (m = EXAM_TODAY.matcher(rest)).matches() && "GET".equals(method)) {
            Train t = trains.get(Integer.parseInt(m.group(1)));
            long now = System.currentTimeMillis();
            if (t != null && t.learners.contains(caller)) {
                for (Exam e : exams.getOrDefault(t.id, new ArrayList<>())) {
                    if (e.type == 0 && e.begin <= now && now <= e.end && examIds.containsKey(e.id)) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("exam_id", examIds.get(e.id));
                        r.put("train_exam_id", String.valueOf(e.id));
                        send(ex, 200, r);
                        return true;
                    }
                }
            }
            send(ex, 404, error("ELE/EXAM_NOT_FOUND", m.group(1)));
            return true;
        }
        return false;
    }

    // ---- jobs: a job's page (EleJobIntroActivity and its tabs) and the user's current job ----

    private static final Pattern JOB = Pattern.compile("jobs/(\\d+)(/mine)?");

    private static final class Job {
        final int id;
        final String title;
        final String description;
        final List<Course> courses = new ArrayList<>();

        Job(int id, String title, String description) {
            this.id = id;
            this.title = title;
            this.description = description;
        }
    }

    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    /** Each user's current job. */
    private final Map<Long, Integer> currentJobs = new HashMap<>();

    /** Adds a job made of the given courses (trains' or open courses); its id. */
    public synchronized int addJob(String title, String description, int... courseIds) {
        Job j = new Job(nextId++, title, description);
        for (int c : courseIds) {
            j.courses.add(course(c));
        }
        jobs.put(j.id, j);
        return j.id;
    }

    /** The user's current job (null while none), as PUT jobs/{job}/mine sets it. */
    public synchronized Integer currentJob(long uid) {
        return currentJobs.get(uid);
    }

    private Map<String, Object> currentJobJson(long caller) {
        Job j = jobs.get(currentJobs.get(caller));
        if (j == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(j.id));
        m.put("title", j.title);
        return m;
    }

    /**
     * GET v1/{project}/jobs/{job}: the job for the caller (its fields, course_count, exam_count 0,
     * total_hour, user_count (users whose current job it is), user_hour, courses as a train's, no
     * evaluations, current_job: the caller's current job {id, title} while they have one); PUT
     * .../jobs/{job}/mine: the job becomes the caller's current job ({current_job}). An unknown job:
     * 404; false for other paths.
     */
    private boolean handleJob(HttpExchange ex, String method, String rest, long caller) throws IOException {
        Matcher m = JOB.matcher(rest);
        if (!m.matches()) {
            return false;
        }
        Job j = jobs.get(Integer.parseInt(m.group(1)));
        if (j == null) {
            send(ex, 404, error("ELE/JOB_NOT_FOUND", m.group(1)));
        } else if (m.group(2) == null && "GET".equals(method)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", j.id);
            r.put("title", j.title);
            r.put("description", j.description);
            r.put("logo_url", "");
            r.put("course_count", j.courses.size());
            r.put("exam_count", 0);
            double total = 0;
            double studied = 0;
            for (Course c : j.courses) {
                total += c.hours;
                studied += c.studied.getOrDefault(caller, 0d);
            }
            r.put("total_hour", total);
            r.put("user_hour", studied);
            r.put("user_count", java.util.Collections.frequency(currentJobs.values(), j.id));
            r.put("courses", coursesJson(j.courses, caller));
            r.put("evaluate_count", 0);
            r.put("evaluate_avg_score", 0);
            r.put("current_job", currentJobJson(caller));
            send(ex, 200, r);
        } else if (m.group(2) != null && "PUT".equals(method)) {
            currentJobs.put(caller, j.id);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("current_job", currentJobJson(caller));
            send(ex, 200, r);
        } else {
            send(ex, 405, error("ELE/METHOD_NOT_ALLOWED", method));
        }
        return true;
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

    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Map<String, Object>> tags = new ArrayList<>();

    /**
     * A banner of the recommend page: its title, picture's address, channel ("train", "job",
     * "other", "cloudcourse" or "url") and target (the train's, job's or course's id; for "url" the
     * address it opens).
     */
    public synchronized void addBanner(String title, String picture, String channel, String target) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("logo_url", picture);
        m.put("channel", channel);
        if ("url".equals(channel)) {
            m.put("app_url", target);
        } else {
            m.put("link_id", Integer.parseInt(target));
        }
        banners.add(m);
    }

    /** A tag of the recommend page: its title, picture's address, channel and the catalog of that channel it picks. */
    public synchronized void addTag(String title, String picture, String channel, int catalog) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(tags.size() + 1));
        m.put("title", title);
        m.put("channel", channel);
        m.put("tag_url", picture);
        m.put("project_catalog_id", catalog);
        m.put("link_sort_type", 0);
        tags.add(m);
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
            r.put("items", m.group(1).equals("recommends") ? recommendsJson()
                    : m.group(1).equals("banners") ? banners : tags);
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
        if (handleSearchAndExamToday(ex, method, project.group(1), rest, caller, q)) {
            return;
        }
        if (handleTrainIntro(ex, method, project.group(1), rest, caller, q)) {
            return;
        }
        if (handleQuestions(ex, method, rest, caller, q)) {
            return;
        }
        if (handleJob(ex, method, rest, caller)) {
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
