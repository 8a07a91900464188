/*
 * Stand-in for the exam service that com.nd.hy.android.ele.exam calls (its ClientApi and
 * ExamClientApi): a small HTTP server on 127.0.0.1 with exams, exercises, their questions and the
 * users' sessions in memory.
 *
 * - GET /v1/exams/pages?page&size&enabled: the caller's exams (those they are a candidate of);
 *   GET /v1/exercises?page&size: the exercises (open to everyone, taken like exams through the
 *   paths below, any number of times). Both {count, items: [{id, title}]}.
 * - GET /v1/m/other/date: the server's time.
 * - GET /v1/m/exams/{id}/mine: the exam's detail for the caller (status, chances left, last
 *   session and its result).
 * - POST .../sessions/prepare: a new session (refused once the caller has no chance left);
 *   POST .../sessions/{sid}/start: starts it, answering its paper (one part, the question ids
 *   with their version).
 * - GET .../sessions/{sid}/upload: where the session's attachments go.
 * - GET .../sessions/{sid}/questions?qid=...: the questions (no answers in them).
 * - PUT .../sessions/{sid}/answers: keeps the caller's answers; GET the same path gives them back.
 * - POST .../sessions/{sid}/submit: marks the objective questions against the keys, each worth
 *   its score when the answer is exactly the key; the session's score is their sum.
 * - GET /v1/exams/{id}/sessions/{sid}/mark?qid=...: each question's answer, status and score.
 *
 * - GET /v2/resource/video/query?video_id=...: a media resource of the questions (added with addMedia;
 *   videoType 0 video, 1 audio); GET /v2/resource/video/queryurl?video_id=...: its file (type 2 mp4,
 *   3 mp3) with its address; GET /media/{id}.mp4 or .mp3 (no sign-in, as a file host): the file,
 *   a kilobyte per second of its length. The app's ResourceBaseUrl setting points the resource
 *   service (ele platform data) here.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries
 * (StubHttp.callerUid); a request without one is refused with 401. Start: ExamServer.start(0)
 * (0 = any port); the exam component's "host" setting (${ExamBaseUrl}) points at getBaseUrl().
 * Exams and questions are added with addExam/addQuestion/addCandidate.
 */
package com.nd.hy.android.ele.exam.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamServer {

    /** Session states, as the exam client reads them (ExamStatue). */
    private static final int READY = 0x4;
    private static final int JOINING = 0x8;
    private static final int MARKED = 0x20;

    private static final Pattern EXAM = Pattern.compile("/v1/(m/)?exams/([^/]+)(/.*)?");

    private final HttpServer server;
    private final ObjectMapper json = new ObjectMapper();
    private long nextId = 1;
    private final Map<String, Exam> exams = new LinkedHashMap<String, Exam>();
    private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** media resources by id: {videoType, seconds} */
    private final Map<String, int[]> media = new LinkedHashMap<String, int[]>();

    private static class Exam {
        String id;
        String name;
        /** an exercise: open to every user, as often as they like */
        boolean exercise;
        int chance;
        long begin;
        long end;
        int duration;
        int passingScore;
        final Set<Long> candidates = new HashSet<Long>();
        final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
    }

    private static class Session {
        String id;
        String examId;
        long uid;
        int status = READY;
        long start;
        long submit;
        float score;
        float objectiveScore;
        final Map<String, Map<String, Object>> answers = new LinkedHashMap<String, Map<String, Object>>();
    }

    private ExamServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static ExamServer start(int port) throws IOException {
        ExamServer s = new ExamServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** An exam open from an hour ago for a day, with the number of attempts each user has; its id. */
    public synchronized String addExam(String name, int chance) {
        return addExam(name, chance, 0);
    }

    /** As above, with the score that passes it. */
    public synchronized String addExam(String name, int chance, int passingScore) {
        Exam e = new Exam();
        e.id = "exam-" + nextId++;
        e.name = name;
        e.chance = chance;
        e.passingScore = passingScore;
        e.begin = System.currentTimeMillis() - 3600000L;
        e.end = e.begin + 24 * 3600000L;
        e.duration = 3600;
        exams.put(e.id, e);
        return e.id;
    }

    public synchronized void addCandidate(String examId, long uid) {
        exams.get(examId).candidates.add(uid);
    }

    /**
     * A single-choice (type 10) or multiple-choice (type 15) question of the exam: its options and
     * key (the options' letters, "AC"), worth score; its id.
     */
    public synchronized String addQuestion(String examId, int type, String body, List<String> options, String key,
                                           float score) {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("id", "q-" + nextId++);
        q.put("type", type);
        q.put("body", body);
        q.put("options", options);
        q.put("key", key);
        q.put("score", score);
        exams.get(examId).questions.add(q);
        return (String) q.get("id");
    }

    /**
     * A media resource that a question's text names as {video:id}: audio or video, its length in
     * seconds; its id (36 characters, as the question text's marker needs).
     */
    public synchronized String addMedia(boolean audio, int seconds) {
        String id = java.util.UUID.randomUUID().toString();
        media.put(id, new int[]{audio ? 1 : 0, seconds});
        return id;
    }

    /** An exercise (open to every user, any number of attempts); its id. Questions as for exams. */
    public synchronized String addExercise(String title) {
        String id = addExam(title, Integer.MAX_VALUE);
        exams.get(id).exercise = true;
        return id;
    }

    /** The score of the caller's last submitted session of the exam, null when none. */
    public synchronized Float submittedScore(String examId, long uid) {
        Session last = lastSession(examId, uid);
        return last == null || last.submit == 0 ? null : last.score;
    }

    /** GET /media/{id}.mp3 or .mp4: the media's file; false when there is no such media. */
    private synchronized boolean serveMedia(HttpExchange ex, String name) throws IOException {
        int[] m = media.get(name.replaceAll("\\.[^.]*$", ""));
        if (m == null) {
            return false;
        }
        byte[] data = new byte[m[1] * 1024];
        ex.getResponseHeaders().set("Content-Type", m[0] == 1 ? "audio/mpeg" : "video/mp4");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
        }
        ex.close();
        return true;
    }

    private static String iso(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(time));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
            String method = ex.getRequestMethod();
            Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/media/") && serveMedia(ex, path.substring("/media/".length()))) {
                return;
            }
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            if (path.startsWith("/v2/resource/video/query") && "GET".equals(method)) {
                String id = query.containsKey("video_id") ? query.get("video_id").get(0) : null;
                int[] m = id == null ? null : media.get(id);
                if (m == null) {
                    send(ex, 404, error("RESOURCE/VIDEO_NOT_FOUND", String.valueOf(id)));
                } else if (path.endsWith("/queryurl")) {
                    Map<String, Object> file = new LinkedHashMap<String, Object>();
                    file.put("videoId", id);
                    file.put("type", m[0] == 1 ? 3 : 2);
                    file.put("quality", 1);
                    file.put("urls", Collections.singletonList(getBaseUrl() + "/media/" + id + (m[0] == 1 ? ".mp3" : ".mp4")));
                    send(ex, 200, Collections.singletonList(file));
                } else {
                    Map<String, Object> resource = new LinkedHashMap<String, Object>();
                    resource.put("videoId", id);
                    resource.put("videoType", m[0]);
                    resource.put("title", id);
                    resource.put("duration", m[1]);
                    send(ex, 200, resource);
                }
                return;
            }
            if ("/v1/m/other/date".equals(path)) {
                Map<String, Object> date = new LinkedHashMap<String, Object>();
                date.put("date", iso(System.currentTimeMillis()));
                send(ex, 200, date);
                return;
            }
            if ("/v1/exams/pages".equals(path) && "GET".equals(method)) {
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Exam e : exams.values()) {
                    if (!e.exercise && e.candidates.contains(uid)) {
                        items.add(item(e.id, e.name));
                    }
                }
                send(ex, 200, page(items, query));
                return;
            }
            if ("/v1/exercises".equals(path) && "GET".equals(method)) {
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Exam e : exams.values()) {
                    if (e.exercise) {
                        items.add(item(e.id, e.name));
                    }
                }
                send(ex, 200, page(items, query));
                return;
            }
            Matcher m = EXAM.matcher(path);
            Exam exam = m.matches() ? exams.get(m.group(2)) : null;
            if (exam == null) {
                send(ex, 404, error("EXAM/NOT_FOUND", "no such exam"));
                return;
            }
            if (!exam.exercise && !exam.candidates.contains(uid)) {
                send(ex, 403, error("EXAM/NOT_CANDIDATE", "not a candidate of this exam"));
                return;
            }
            String rest = m.group(3) == null ? "" : m.group(3);
            if ("/mine".equals(rest) && "GET".equals(method)) {
                send(ex, 200, detail(exam, uid));
                return;
            }
            if ("/sessions/prepare".equals(rest) && "POST".equals(method)) {
                if (chancesLeft(exam, uid) <= 0) {
                    send(ex, 400, error("EXAM/NO_CHANCE", "no attempt left"));
                    return;
                }
                Session s = new Session();
                s.id = "session-" + nextId++;
                s.examId = exam.id;
                s.uid = uid;
                sessions.put(s.id, s);
                send(ex, 200, userExam(exam, s));
                return;
            }
            Matcher sm = Pattern.compile("/sessions/([^/]+)/(start|upload|questions|answers|submit|mark)").matcher(rest);
            Session s = sm.matches() ? sessions.get(sm.group(1)) : null;
            if (s == null || s.uid != uid || !s.examId.equals(exam.id)) {
                send(ex, 404, error("EXAM/SESSION_NOT_FOUND", "no such session"));
                return;
            }
            String action = sm.group(2);
            if ("start".equals(action) && "POST".equals(method)) {
                if (s.submit == 0) {
                    s.status = JOINING;
                    if (s.start == 0) {
                        s.start = System.currentTimeMillis();
                    }
                }
                send(ex, 200, userExam(exam, s));
            } else if ("upload".equals(action) && "GET".equals(method)) {
                // where the session's attachments go in the content service
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("exam_id", exam.id);
                u.put("session", s.id);
                u.put("path", "/exams/" + exam.id + "/sessions/" + s.id);
                send(ex, 200, u);
            } else if ("questions".equals(action) && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> q : asked(exam, query)) {
                    list.add(question(q));
                }
                send(ex, 200, list);
            } else if ("answers".equals(action) && "PUT".equals(method)) {
                if (s.submit != 0) {
                    send(ex, 400, error("EXAM/SUBMITTED", "the session is submitted"));
                    return;
                }
                List<?> given = json.readValue(StubHttp.readBytes(ex.getRequestBody()), List.class);
                for (Object o : given) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> a = (Map<String, Object>) o;
                    s.answers.put(String.valueOf(a.get("id")), a);
                }
                StubHttp.sendJsonText(ex, 200, "\"\"");
            } else if ("answers".equals(action) && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> q : asked(exam, query)) {
                    Map<String, Object> a = s.answers.get(q.get("id"));
                    if (a != null) {
                        list.add(a);
                    }
                }
                send(ex, 200, list);
            } else if ("submit".equals(action) && "POST".equals(method)) {
                if (s.submit == 0) {
                    mark(exam, s);
                }
                send(ex, 200, userExam(exam, s));
            } else if ("mark".equals(action) && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> q : asked(exam, query)) {
                    list.add(result(s, q));
                }
                send(ex, 200, list);
            } else {
                send(ex, 405, error("EXAM/METHOD_NOT_ALLOWED", method + " " + path));
            }
        } catch (Exception e) {
            send(ex, 500, error("EXAM/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private static Map<String, Object> item(String id, String title) {
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        i.put("id", id);
        i.put("title", title);
        return i;
    }

    private static Map<String, Object> page(List<Map<String, Object>> items, Map<String, List<String>> query) {
        int page = intOf(query, "page", 0);
        int size = intOf(query, "size", 20);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", items.size());
        int from = Math.min(items.size(), page * size);
        r.put("items", items.subList(from, Math.min(items.size(), from + size)));
        return r;
    }

    private static int intOf(Map<String, List<String>> query, String key, int def) {
        List<String> v = query.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v.get(0));
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> q = new LinkedHashMap<String, List<String>>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!q.containsKey(k)) {
                q.put(k, new ArrayList<String>());
            }
            q.get(k).add(v);
        }
        return q;
    }

    /** The exam's questions that the query's qid values name (all of them when it names none). */
    private static List<Map<String, Object>> asked(Exam exam, Map<String, List<String>> query) {
        List<String> ids = query.get("qid");
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : exam.questions) {
            if (ids == null || ids.contains(q.get("id"))) {
                r.add(q);
            }
        }
        return r;
    }

    private int chancesLeft(Exam exam, long uid) {
        int used = 0;
        for (Session s : sessions.values()) {
            if (s.examId.equals(exam.id) && s.uid == uid && s.start != 0) {
                used++;
            }
        }
        return exam.chance - used;
    }

    private Session lastSession(String examId, long uid) {
        Session last = null;
        for (Session s : sessions.values()) {
            if (s.examId.equals(examId) && s.uid == uid) {
                last = s;
            }
        }
        return last;
    }

    private float totalScore(Exam exam) {
        float total = 0;
        for (Map<String, Object> q : exam.questions) {
            total += (Float) q.get("score");
        }
        return total;
    }

    private Map<String, Object> detail(Exam exam, long uid) {
        Session last = lastSession(exam.id, uid);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("exam_id", exam.id);
        d.put("session_id", last == null ? null : last.id);
        d.put("name", exam.name);
        d.put("question_count", exam.questions.size());
        d.put("total_score", totalScore(exam));
        d.put("passing_score", exam.passingScore);
        d.put("duration", exam.duration);
        d.put("begin_time", iso(exam.begin));
        d.put("end_time", iso(exam.end));
        d.put("description", "");
        d.put("exam_chance", chancesLeft(exam, uid));
        d.put("status", last == null ? READY : last.status);
        d.put("user_data", last == null ? null : userData(exam, last));
        return d;
    }

    private Map<String, Object> userExam(Exam exam, Session s) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("exam_id", exam.id);
        u.put("session_id", s.id);
        u.put("status", s.status);
        u.put("user_data", userData(exam, s));
        return u;
    }

    private Map<String, Object> userData(Exam exam, Session s) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        // the paper: one part, its questions as "<id>_<version>"
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> q : exam.questions) {
            ids.add(q.get("id") + "_1");
        }
        Map<String, Object> part = new LinkedHashMap<String, Object>();
        part.put("title", exam.name);
        part.put("question_ids", ids);
        Map<String, Object> paper = new LinkedHashMap<String, Object>();
        paper.put("parts", Arrays.asList(part));
        d.put("paper", paper);
        d.put("start_time", s.start == 0 ? null : iso(s.start));
        d.put("finish_time", s.start == 0 ? null : iso(Math.min(exam.end, s.start + exam.duration * 1000L)));
        d.put("submit_time", s.submit == 0 ? null : iso(s.submit));
        d.put("mark_time", s.submit == 0 ? null : iso(s.submit));
        d.put("score", s.score);
        d.put("objective_score", s.objectiveScore);
        d.put("subjective_score", 0);
        d.put("answered_count", s.answers.size());
        d.put("exam_chance", chancesLeft(exam, s.uid));
        return d;
    }

    private static Map<String, Object> question(Map<String, Object> q) {
        Map<String, Object> sub = new LinkedHashMap<String, Object>();
        sub.put("question_type", q.get("type"));
        sub.put("body", q.get("body"));
        sub.put("options", q.get("options"));
        sub.put("score", q.get("score"));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("id", q.get("id"));
        r.put("version", 1);
        r.put("question_type", q.get("type"));
        r.put("sub_items", Arrays.asList(sub));
        return r;
    }

    /** The answer given to the question's single item: the answer field, else its first sub answer. */
    private static String given(Session s, Object questionId) {
        Map<String, Object> a = s.answers.get(questionId);
        if (a == null) {
            return null;
        }
        Object ss = a.get("ss");
        if (ss instanceof List && !((List<?>) ss).isEmpty() && ((List<?>) ss).get(0) != null) {
            return String.valueOf(((List<?>) ss).get(0));
        }
        return a.get("answer") == null ? null : String.valueOf(a.get("answer"));
    }

    private static boolean right(Map<String, Object> q, String answer) {
        return answer != null && answer.trim().equalsIgnoreCase((String) q.get("key"));
    }

    private void mark(Exam exam, Session s) {
        float score = 0;
        for (Map<String, Object> q : exam.questions) {
            if (right(q, given(s, q.get("id")))) {
                score += (Float) q.get("score");
            }
        }
        s.score = score;
        s.objectiveScore = score;
        s.submit = System.currentTimeMillis();
        s.status = MARKED;
    }

    private Map<String, Object> result(Session s, Map<String, Object> q) {
        String answer = given(s, q.get("id"));
        boolean right = s.submit != 0 && right(q, answer);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("session_id", s.id);
        r.put("question_id", q.get("id"));
        r.put("question_version", 1);
        // as the client reads it (AnalyseResultStatue): 0 undone, 1 done (not marked yet), 5 right, 7 wrong
        r.put("question_answer_status", answer == null ? 0 : s.submit == 0 ? 1 : right ? 5 : 7);
        r.put("score", right ? q.get("score") : 0f);
        r.put("answer", answer);
        return r;
    }
}
