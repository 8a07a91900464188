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
 * - GET study_tasks/{task}/resources?page=&size=: a page {count, items} of the task's resources:
 *   resource_id, title, logo_url, channel ("train", "job", "other"), pass_hour, the user's
 *   user_hour and what the user learned last in it (last_learn_resource_vo for an "other" course,
 *   else last_learn_course_vo: id, title).
 * - GET study_tasks/{task}/logs?page=&size=: a page {count, items} of the days the user studied the
 *   task, newest first: log_id, task_id, user_id, study_date (yyyy-MM-dd), study_duration
 *   (seconds), daily_task_is_finish (that day's minutes reached the task's); week_is_finish: -1
 *   for a daily task, else 1 when the weekly task is finished, 0 when not.
 * - GET study_stat: the user's study days, minutes and finished courses over all tasks.
 * - GET task_status: {status}: 1 a daily task is left, 3 only weekly ones are left, 4 all are
 *   finished, 0 the user has no running task.
 * - GET rank_changes?type=: the user's place in the company (rank_type 1: all users given a task)
 *   by minutes studied in the last 7 days (type 1) or 30 days (type 2): rank_num, user_total,
 *   study_time and up_or_down (places gained since the period before).
 * - GET rank_reports?type=: the hours studied on each day of that period, oldest first
 *   (list_rank_report of {date MM-dd, avg_hours}), of the user (type 1), the users' average
 *   (type 2) and the best user of each day (type 3).
 * - GET ranks?date_type=&rank_type=&page=&size=: the company's ranking (rank_type 1) over the
 *   same periods: a page {count, update_time, items} of the users given a task, most minutes
 *   first: user_id, user_name (setUserName, else the id), user_logo_url, study_minutes and
 *   rank_num (1 + the users who studied more).
 * Under v1/projects/{project}: GET tasks/{task} (the task: task_id, title, description, task_type,
 * time_limit_end (as given), everytime_study_mins, student_count, finish_count); GET recommends/banners:
 * {count, items} of the banners addBanner holds (recommend_id, title, logo_url, channel, link_id or, for
 * "url", app_url and web_url).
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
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
    private static final Pattern TASK_LIST = Pattern.compile("study_tasks/([^/]+)/(resources|logs)");

    private static final class Task {
        final String id;
        final String title;
        final int kind;
        final int minutes;
        boolean ended;
        String description = "";
        String timeLimitEnd = "";
        final List<Resource> resources = new ArrayList<>();

        Task(String id, String title, int kind, int minutes) {
            this.id = id;
            this.title = title;
            this.kind = kind;
            this.minutes = minutes;
        }
    }

    private static final class Resource {
        final String channel;
        final int id;
        final String title;
        final float passHours;

        Resource(String channel, int id, String title, float passHours) {
            this.channel = channel;
            this.id = id;
            this.title = title;
            this.passHours = passHours;
        }
    }

    /** A user's study of one resource of a task: hours, and the course or resource learned last. */
    private static final class ResourceStudy {
        float hours;
        String lastId;
        String lastTitle;
    }

    private static final class Study {
        int minutes;
        int courses;
        int days;
        /** day -> minutes studied that day */
        final Map<LocalDate, Integer> byDay = new LinkedHashMap<>();
        /** resource id -> the user's study of it */
        final Map<Integer, ResourceStudy> resources = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /** uid -> task id -> the user's study of it */
    private final Map<Long, Map<String, Study>> studies = new LinkedHashMap<>();
    private int nextId = 1;
    /** uid -> the name the service shows for the user (its rankings) */
    private final Map<Long, String> names = new LinkedHashMap<>();
    /** the project's banners, in the order given */
    private final List<Map<String, Object>> banners = new ArrayList<>();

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

    /** The task's description and the time it ends (as the service gives it, e.g. "2026-12-31 23:59:59"). */
    public synchronized void describe(String taskId, String description, String timeLimitEnd) {
        tasks.get(taskId).description = description;
        tasks.get(taskId).timeLimitEnd = timeLimitEnd;
    }

    /** Adds a resource to the task: a train, job or other (course) of the e-learning service, by its id. */
    public synchronized void addResource(String taskId, String channel, int resourceId, String title, float passHours) {
        tasks.get(taskId).resources.add(new Resource(channel, resourceId, title, passHours));
    }

    /** The user studied so many hours of the task's resource, last learning the course or resource given. */
    public synchronized void studyResource(long uid, String taskId, int resourceId, float hours,
                                           String lastId, String lastTitle) {
        ResourceStudy r = new ResourceStudy();
        r.hours = hours;
        r.lastId = lastId;
        r.lastTitle = lastTitle;
        userStudies(uid).get(taskId).resources.put(resourceId, r);
    }

    /**
     * A banner of the main page: its title, picture's address, channel ("train", "job", "other" or
     * "url") and target (the train's, job's or course's id in the e-learning service; for "url" the
     * address it opens).
     */
    public synchronized void addBanner(String title, String picture, String channel, String target) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recommend_id", String.valueOf(banners.size() + 1));
        m.put("title", title);
        m.put("logo_url", picture);
        m.put("channel", channel);
        if ("url".equals(channel)) {
            m.put("app_url", target);
            m.put("web_url", target);
        } else {
            m.put("link_id", Integer.parseInt(target));
        }
        banners.add(m);
    }

    /** The name the service shows for the user in its rankings. */
    public synchronized void setUserName(long uid, String name) {
        names.put(uid, name);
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
        LocalDate today = LocalDate.now();
        Integer before = s.byDay.get(today);
        s.byDay.put(today, (before == null ? 0 : before) + minutes);
    }

    /** The minutes the user studied on the days from first to last. */
    private int minutesBetween(long uid, LocalDate first, LocalDate last) {
        int n = 0;
        for (Study s : userStudies(uid).values()) {
            for (Map.Entry<LocalDate, Integer> e : s.byDay.entrySet()) {
                if (!e.getKey().isBefore(first) && !e.getKey().isAfter(last)) {
                    n += e.getValue();
                }
            }
        }
        return n;
    }

    /** 1 + the users who studied more in those days. */
    private int rankBetween(long uid, LocalDate first, LocalDate last) {
        int mine = minutesBetween(uid, first, last);
        int rank = 1;
        for (long other : studies.keySet()) {
            if (minutesBetween(other, first, last) > mine) {
                rank++;
            }
        }
        return rank;
    }

    /** The users given a task, by minutes studied in those days, most first: their rank rows. */
    private List<Map<String, Object>> ranking(LocalDate first, LocalDate last) {
        List<Long> users = new ArrayList<>(studies.keySet());
        users.sort((a, b) -> minutesBetween(b, first, last) - minutesBetween(a, first, last));
        List<Map<String, Object>> items = new ArrayList<>();
        for (long uid : users) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", uid);
            item.put("user_name", names.getOrDefault(uid, String.valueOf(uid)));
            item.put("user_logo_url", "");
            item.put("study_minutes", minutesBetween(uid, first, last));
            item.put("rank_num", rankBetween(uid, first, last));
            items.add(item);
        }
        return items;
    }

    private Map<String, Object> report(int type, List<Float> hours, List<LocalDate> days) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", String.format("%02d-%02d", days.get(i).getMonthValue(), days.get(i).getDayOfMonth()));
            item.put("avg_hours", hours.get(i));
            items.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", type);
        r.put("list_rank_report", items);
        return r;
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
        vo.put("description", t.description);
        vo.put("task_type", t.kind);
        vo.put("time_limit_end", t.timeLimitEnd);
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

    private static Map<String, Object> resourceJson(Resource r, ResourceStudy rs) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("resource_id", r.id);
        item.put("title", r.title);
        item.put("logo_url", "");
        item.put("channel", r.channel);
        item.put("pass_hour", r.passHours);
        item.put("user_hour", rs == null ? 0f : rs.hours);
        if (rs != null && rs.lastId != null) {
            Map<String, Object> last = new LinkedHashMap<>();
            last.put("id", rs.lastId);
            last.put("title", rs.lastTitle);
            item.put("other".equals(r.channel) ? "last_learn_resource_vo" : "last_learn_course_vo", last);
        }
        return item;
    }

    private static List<Map<String, Object>> logsJson(long uid, Task t, Study s) {
        List<LocalDate> days = new ArrayList<>(s.byDay.keySet());
        days.sort(Collections.reverseOrder());
        List<Map<String, Object>> items = new ArrayList<>();
        for (LocalDate day : days) {
            int minutes = s.byDay.get(day);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("log_id", uid + "-" + t.id + "-" + day);
            item.put("task_id", t.id);
            item.put("user_id", uid);
            item.put("study_date", day.toString());
            item.put("study_duration", minutes * 60);
            item.put("daily_task_is_finish", minutes >= t.minutes ? 1 : 0);
            items.add(item);
        }
        return items;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int pageIndex = intOf(q, "page", 0);
        int size = intOf(q, "size", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", all.size());
        int from = Math.min(all.size(), pageIndex * size);
        page.put("items", all.subList(from, Math.min(all.size(), from + size)));
        return page;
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
            page.put("count", banners.size());
            page.put("items", banners);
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
        Matcher list = TASK_LIST.matcher(rest);
        if (rest.equals("study_tasks")) {
            int tab = intOf(q, "type", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map.Entry<String, Study> e : mine.entrySet()) {
                Task t = tasks.get(e.getKey());
                if (inTab(tab, t, e.getValue())) {
                    all.add(studyJson(uid, t, e.getValue()));
                }
            }
            send(ex, 200, page(all, q));
        } else if (list.matches()) {
            Study s = mine.get(list.group(1));
            if (s == null) {
                send(ex, 404, error("FL/STUDY_TASK_NOT_FOUND", list.group(1)));
                return;
            }
            Task t = tasks.get(list.group(1));
            List<Map<String, Object>> all = new ArrayList<>();
            if (list.group(2).equals("resources")) {
                for (Resource r : t.resources) {
                    all.add(resourceJson(r, s.resources.get(r.id)));
                }
                send(ex, 200, page(all, q));
            } else {
                Map<String, Object> page = page(logsJson(uid, t, s), q);
                page.put("week_is_finish", t.kind == WEEKLY ? (finished(t, s) ? 1 : 0) : -1);
                send(ex, 200, page);
            }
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
        } else if (rest.equals("rank_changes")) {
            int period = intOf(q, "type", 1) == 1 ? 7 : 30;
            LocalDate last = LocalDate.now();
            LocalDate first = last.minusDays(period - 1);
            int rank = rankBetween(uid, first, last);
            int before = rankBetween(uid, first.minusDays(period), first.minusDays(1));
            Map<String, Object> change = new LinkedHashMap<>();
            change.put("rank_type", 1);
            change.put("user_id", uid);
            change.put("rank_num", rank);
            change.put("user_total", studies.size());
            change.put("study_time", minutesBetween(uid, first, last));
            change.put("up_or_down", before - rank);
            List<Map<String, Object>> changes = new ArrayList<>();
            changes.add(change);
            send(ex, 200, changes);
        } else if (rest.equals("ranks")) {
            int period = intOf(q, "date_type", 1) == 1 ? 7 : 30;
            LocalDate last = LocalDate.now();
            Map<String, Object> page = page(ranking(last.minusDays(period - 1), last), q);
            page.put("update_time", java.time.LocalDateTime.now().format(
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            send(ex, 200, page);
        } else if (rest.equals("rank_reports")) {
            int period = intOf(q, "type", 1) == 1 ? 7 : 30;
            List<LocalDate> days = new ArrayList<>();
            List<Float> own = new ArrayList<>();
            List<Float> average = new ArrayList<>();
            List<Float> best = new ArrayList<>();
            for (int i = period - 1; i >= 0; i--) {
                LocalDate day = LocalDate.now().minusDays(i);
                days.add(day);
                own.add(minutesBetween(uid, day, day) / 60f);
                int sum = 0;
                int max = 0;
                for (long other : studies.keySet()) {
                    int m = minutesBetween(other, day, day);
                    sum += m;
                    max = Math.max(max, m);
                }
                average.add(studies.isEmpty() ? 0f : sum / 60f / studies.size());
                best.add(max / 60f);
            }
            List<Map<String, Object>> reports = new ArrayList<>();
            reports.add(report(1, own, days));
            reports.add(report(2, average, days));
            reports.add(report(3, best, days));
            send(ex, 200, reports);
        } else {
            send(ex, 404, error("FL/NOT_FOUND", path));
        }
    }
}
