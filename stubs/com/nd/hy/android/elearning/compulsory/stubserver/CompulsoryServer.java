/*
 * Stand-in for the compulsory-learning (study task) service that
 * com.nd.hy.android.elearning.compulsory calls: a small HTTP server on 127.0.0.1 keeping in memory
 * the study tasks (daily or weekly, with the time they end), the users they are given to and each
 * user's study of them (minutes studied, courses finished). A task is finished when the minutes
 * reach the task's minutes. Every call needs a signed-in caller (StubHttp.callerUid), else 401; a
 * user reads only their own study (another user id: 403).
 * Under v1/projects/{project}/users/{user}:
 * - GET study_tasks?page=&size=&type=: a page {count, items} of the user's tasks of a tab: 1
 *   today's (daily, running), 2 this week's (weekly, running), 3 being learned (started, not
 *   finished, running), 4 ended (finished or past their end). Each item: id, task_id, user_id,
 *   type (1 daily, 2 weekly), finish_percent (0 to 1), is_finish, study_minutes, finish_course_count and
 *   task_vo (the task).
 * - GET study_tasks/{task}: that item; GET study_tasks/unfinished_count: the count of running
 *   tasks not finished, as text.
 * - GET study_stat: the user's study days, minutes and finished courses over all tasks.
 * - GET task_status: {status}: 1 a daily task is left, 3 only weekly ones are left, 4 all are
 *   finished, 0 the user has no running task.
 * Under v1/projects/{project}: GET tasks/{task} (the task: task_id, title, description, task_type,
 * time_limit_end, everytime_study_mins, student_count, finish_count); GET recommends/banners (none
 * here: {count 0}).
 *
 * Start: CompulsoryServer.start(0); DataModule.PLATFORM (the component's platform) points at
 * getBaseUrl().
 */
package com.nd.hy.android.elearning.compulsory.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompulsoryServer {

    public static final int DAILY = 1;
    public static final int WEEKLY = 2;

    private static final Pattern USER = Pattern.compile("/v1/projects/[^/]+/users/(\\d+)/(.+)");
    private static final Pattern TASK = Pattern.compile("/v1/projects/[^/]+/tasks/([^/]+)");

    private static final class Task {
        final String id;
        final String title;
        final int kind;
        final int minutes;
        boolean ended;

        Task(String id, String title, int kind, int minutes) {
            this.id = id;
            this.title = title;
            this.kind = kind;
            this.minutes = minutes;
        }
    }

    private static final class Study {
        int minutes;
        int courses;
        int days;
    }

    private final HttpServer server;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /** uid -> task id -> the user's study of it */
    private final Map<Long, Map<String, Study>> studies = new LinkedHashMap<>();
    private int nextId = 1;

    private CompulsoryServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static CompulsoryServer start(int port) throws IOException {
        CompulsoryServer s = new CompulsoryServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a task (DAILY or WEEKLY) of so many minutes of study; its id. */
    public synchronized String addTask(String title, int kind, int minutes) {
        String id = "task-" + nextId++;
        tasks.put(id, new Task(id, title, kind, minutes));
        return id;
    }

    /** The task's time is over. */
    public synchronized void endTask(String taskId) {
        tasks.get(taskId).ended = true;
    }

    /** Gives the task to the user. */
    public synchronized void assign(long uid, String taskId) {
        userStudies(uid).put(taskId, new Study());
    }

    /** The user studies the task for so many minutes on one more day, finishing so many courses. */
    public synchronized void study(long uid, String taskId, int minutes, int courses) {
        Study s = userStudies(uid).get(taskId);
        s.minutes += minutes;
        s.courses += courses;
        s.days++;
    }

    private Map<String, Study> userStudies(long uid) {
        Map<String, Study> m = studies.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            studies.put(uid, m);
        }
        return m;
    }

    private static boolean finished(Task t, Study s) {
        return s.minutes >= t.minutes;
    }

    private static boolean inTab(int tab, Task t, Study s) {
        switch (tab) {
            case 1:
                return t.kind == DAILY && !t.ended;
            case 2:
                return t.kind == WEEKLY && !t.ended;
            case 3:
                return s.minutes > 0 && !finished(t, s) && !t.ended;
            case 4:
                return finished(t, s) || t.ended;
            default:
                return true;
        }
    }

    private Map<String, Object> taskJson(Task t) {
        int students = 0;
        int finishers = 0;
        for (Map<String, Study> m : studies.values()) {
            Study s = m.get(t.id);
            if (s != null) {
                students++;
                if (finished(t, s)) {
                    finishers++;
                }
            }
        }
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("task_id", t.id);
        vo.put("title", t.title);
        vo.put("description", "");
        vo.put("task_type", t.kind);
        vo.put("time_limit_end", "");
        vo.put("everytime_study_mins", t.minutes);
        vo.put("student_count", students);
        vo.put("finish_count", finishers);
        return vo;
    }

    private Map<String, Object> studyJson(long uid, Task t, Study s) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", uid + "-" + t.id);
        item.put("task_id", t.id);
        item.put("user_id", uid);
        item.put("type", t.kind);
        item.put("finish_percent", Math.min(1f, s.minutes / (float) t.minutes));
        item.put("is_finish", finished(t, s) ? 1 : 0);
        item.put("study_minutes", s.minutes);
        item.put("finish_course_count", s.courses);
        item.put("task_vo", taskJson(t));
        return item;
    }

    private static int intOf(Map<String, String> q, String name, int def) {
        String v = q.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, error("FL/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if (path.endsWith("/recommends/banners")) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", 0);
            page.put("items", new ArrayList<>());
            send(ex, 200, page);
            return;
        }
        Matcher task = TASK.matcher(path);
        if (task.matches()) {
            Task t = tasks.get(task.group(1));
            if (t == null) {
                send(ex, 404, error("FL/TASK_NOT_FOUND", task.group(1)));
            } else {
                send(ex, 200, taskJson(t));
            }
            return;
        }
        Matcher user = USER.matcher(path);
        if (!user.matches()) {
            send(ex, 404, error("FL/NOT_FOUND", path));
            return;
        }
        long uid = Long.parseLong(user.group(1));
        if (uid != caller) {
            send(ex, 403, error("FL/FORBIDDEN", "another user's study"));
            return;
        }
        String rest = user.group(2);
        Map<String, Study> mine = userStudies(uid);
        if (rest.equals("study_tasks")) {
            int tab = intOf(q, "type", 0);
            int pageIndex = intOf(q, "page", 0);
            int size = intOf(q, "size", 20);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map.Entry<String, Study> e : mine.entrySet()) {
                Task t = tasks.get(e.getKey());
                if (inTab(tab, t, e.getValue())) {
                    all.add(studyJson(uid, t, e.getValue()));
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", all.size());
            int from = Math.min(all.size(), pageIndex * size);
            page.put("items", all.subList(from, Math.min(all.size(), from + size)));
            send(ex, 200, page);
        } else if (rest.equals("study_tasks/unfinished_count")) {
            int n = 0;
            for (Map.Entry<String, Study> e : mine.entrySet()) {
                Task t = tasks.get(e.getKey());
                if (!t.ended && !finished(t, e.getValue())) {
                    n++;
                }
            }
            StubHttp.sendJsonText(ex, 200, String.valueOf(n));
        } else if (rest.startsWith("study_tasks/")) {
            String id = rest.substring("study_tasks/".length());
            Study s = mine.get(id);
            if (s == null) {
                send(ex, 404, error("FL/STUDY_TASK_NOT_FOUND", id));
            } else {
                send(ex, 200, studyJson(uid, tasks.get(id), s));
            }
        } else if (rest.equals("study_stat")) {
            int days = 0;
            int minutes = 0;
            int courses = 0;
            for (Study s : mine.values()) {
                days += s.days;
                minutes += s.minutes;
                courses += s.courses;
            }
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("user_id", uid);
            stat.put("study_days", days);
            stat.put("total_study_minutes", minutes);
            stat.put("study_course", courses);
            send(ex, 200, stat);
        } else if (rest.equals("task_status")) {
            boolean daily = false;
            boolean weekly = false;
            boolean running = false;
            for (Map.Entry<String, Study> e : mine.entrySet()) {
                Task t = tasks.get(e.getKey());
                if (t.ended) {
                    continue;
                }
                running = true;
                if (!finished(t, e.getValue())) {
                    daily |= t.kind == DAILY;
                    weekly |= t.kind == WEEKLY;
                }
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", !running ? 0 : daily ? 1 : weekly ? 3 : 4);
            send(ex, 200, status);
        } else {
            send(ex, 404, error("FL/NOT_FOUND", path));
        }
    }
}
