/*
 * Stand-in for the exam center service that com.nd.hy.android.e.exam.center calls (its ClientApi):
 * a small HTTP server on 127.0.0.1 with the center's exams, their tags and the users' attempts in
 * memory. The caller is the signed-in user whose MAC Authorization the request carries
 * (StubHttp.callerUid); a request without one is refused with 401.
 *  - GET /v1/exam_center/exams?page=&size=&tag_ids=&order_by= : the exams carrying the tag (all
 *    without one), order_by 1 newest first, 2 most candidates first, else (0) most candidates then
 *    newest; {count, items} of the page (page from 0).
 *  - GET /v1/exam_center/m/exams?page=&size= : the exams the caller attempted, with the best and
 *    last scores and the attempts used; {count, items}.
 * Start: ExamCenterServer.start(0) (0 = any port); the data config's base URL points at getBaseUrl().
 */
package com.nd.hy.android.e.exam.center.stubserver;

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

public class ExamCenterServer {

    private final HttpServer server;
    private long nextId = 1;
    /** every exam: exam_id, title, begin_time, end_time, total_score, passing_score, exam_chance, tags, seq */
    private final List<Map<String, Object>> exams = new ArrayList<Map<String, Object>>();
    /** exam id -> user id -> the scores of the user's attempts, in order */
    private final Map<String, Map<Long, List<Float>>> attempts = new LinkedHashMap<String, Map<Long, List<Float>>>();

    private ExamCenterServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static ExamCenterServer start(int port) throws IOException {
        ExamCenterServer s = new ExamCenterServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    public synchronized void clear() {
        exams.clear();
        attempts.clear();
    }

    /** An exam of the center carrying the tags; its id. Later exams are newer. */
    public synchronized String addExam(String title, String beginTime, String endTime, float totalScore, int passingScore,
                                       int chances, String... tagIds) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        String id = "exam-" + nextId;
        e.put("exam_id", id);
        e.put("title", title);
        e.put("begin_time", beginTime);
        e.put("end_time", endTime);
        e.put("total_score", totalScore);
        e.put("passing_score", passingScore);
        e.put("exam_chance", chances);
        e.put("tags", java.util.Arrays.asList(tagIds));
        e.put("seq", nextId++);
        exams.add(e);
        attempts.put(id, new LinkedHashMap<Long, List<Float>>());
        return id;
    }

    /** The user took the exam and scored so. */
    public synchronized void addAttempt(String examId, long uid, float score) {
        Map<Long, List<Float>> byUser = attempts.get(examId);
        if (!byUser.containsKey(uid)) {
            byUser.put(uid, new ArrayList<Float>());
        }
        byUser.get(uid).add(score);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
            Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod()) || q.get("page") == null || q.get("size") == null) {
                send(ex, 404, error("EXAM_CENTER/NOT_FOUND", "no such resource"));
                return;
            }
            int page = Integer.parseInt(q.get("page"));
            int size = Integer.parseInt(q.get("size"));
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            if ("/v1/exam_center/exams".equals(path)) {
                String tag = q.get("tag_ids");
                for (Map<String, Object> e : exams) {
                    if (tag == null || tag.isEmpty() || ((List<?>) e.get("tags")).contains(tag)) {
                        all.add(e);
                    }
                }
                Comparator<Map<String, Object>> newest = Comparator.comparingLong(e -> -(Long) e.get("seq"));
                Comparator<Map<String, Object>> hot = Comparator.comparingInt(e -> -attempts.get(e.get("exam_id")).size());
                String order = q.get("order_by");
                all.sort("1".equals(order) ? newest : "2".equals(order) ? hot : hot.thenComparing(newest));
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : page(all, page, size)) {
                    Map<String, Object> r = exam(e);
                    r.put("examinee_count", attempts.get(e.get("exam_id")).size());
                    items.add(r);
                }
                send(ex, 200, result(all.size(), items));
            } else if ("/v1/exam_center/m/exams".equals(path)) {
                for (Map<String, Object> e : exams) {
                    if (attempts.get(e.get("exam_id")).containsKey(uid)) {
                        all.add(e);
                    }
                }
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> e : page(all, page, size)) {
                    List<Float> scores = attempts.get(e.get("exam_id")).get(uid);
                    float best = 0f;
                    for (float s : scores) {
                        best = Math.max(best, s);
                    }
                    float last = scores.get(scores.size() - 1);
                    int passing = (Integer) e.get("passing_score");
                    Map<String, Object> r = exam(e);
                    r.put("examinee_count", attempts.get(e.get("exam_id")).size());
                    r.put("exam_chance", e.get("exam_chance"));
                    r.put("exam_times", scores.size());
                    r.put("best_scores", best);
                    r.put("best_pass_status", best >= passing ? 1 : 0);
                    r.put("last_scores", last);
                    r.put("last_pass_status", last >= passing ? 1 : 0);
                    items.add(r);
                }
                send(ex, 200, result(all.size(), items));
            } else {
                send(ex, 404, error("EXAM_CENTER/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("EXAM_CENTER/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size) {
        return all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
    }

    private static Map<String, Object> exam(Map<String, Object> e) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"exam_id", "title", "begin_time", "end_time", "total_score", "passing_score"}) {
            r.put(k, e.get(k));
        }
        return r;
    }

    private static Map<String, Object> result(int count, List<Map<String, Object>> items) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", count);
        r.put("items", items);
        return r;
    }
}
