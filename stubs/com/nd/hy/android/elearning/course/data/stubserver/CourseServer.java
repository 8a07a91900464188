/*
 * Stand-in for the e-learning course service that the course data SDK
 * (com.nd.hy.android.elearning.course.data, its ClientApi) calls: a small HTTP server on 127.0.0.1
 * keeping courses, their chapters and resources, and each user's study in memory. Every call needs
 * a signed-in caller (StubHttp.callerUid), else 401.
 * - GET /v1/courses/search?offset=&limit=: a page of the courses, {total, items}.
 * - GET /v1/courses?course_ids=: the courses asked for, a list.
 * - GET /v1/courses/{course_id}: the course's information for the caller: user_regist_status 1 once
 *   the caller has accessed it, status_code 20 then (0 before: the course is open to join, its
 *   course_regist_type, 2 unless given), progress_status 1 while some resource is studied and 2 when all
 *   are, the resource counts by type, its class hours (a period per resource: total_period(_raw), the
 *   caller's effective_period(_raw) for the resources done, period_unit).
 * - POST /v1/courses/{course_id}/access: the caller accesses (joins) the course.
 * - GET /v1/courses/{course_id}/catalog: the course and its chapters, each with its resources and
 *   the caller's status of each (0 not started, 1 studying, 2 done: the furthest position
 *   reported reaches the video's length or the document's last page).
 * - GET /v1/courses/{course_id}/users/search?offset=&limit=: the learners who accessed it.
 * - GET /v1/courses/{course_id}/exams: the course's exams, {total, items} (none are held here).
 * - GET /v1/courses/{course_id}/videos/{video_id} and /documents/{document_id}: the resource (a
 *   video in two qualities, draggable as far as the caller's furthest position reported; a
 *   document is a group of page images (files [{type image, path docs/{document_id}, file_names}])).
 * - POST .../videos/{video_id}/progress and .../documents/{document_id}/progress with the study
 *   record {encode}: the course app's encrypted list of stretches studied [{ps, pe, ts, te}]
 *   (triple DES, ECB, PKCS5, the app's key, base64); a record that doesn't decode is refused (400).
 * - POST /v1/courses/{course_id}/exercises/{exercise_id}/progress (no body): the caller has taken the
 *   course's exercise (the course app reports it as the exercise starts); the exercise counts as
 *   done for them from then on.
 * - GET /media/{video_id}.mp4 (no sign-in, as a file host): the video's file; holdMedia makes it
 *   wait until releaseMedia, so a download stays in progress; a video whose file the host lost
 *   (loseMedia) answers 404.
 * - GET /docs/{document_id}/{page}.png (no sign-in, as a file host): a document's page image.
 * - A video given a subtitle (addSubtitle) lists it in its resource (subtitles [{title, url,
 *   is_default}]); GET /subtitles/{video_id}.srt (no sign-in, as a file host) is its SRT text.
 * - A video given questions (addVideoQuestion: at a position, single choice) names its word
 *   (link_word_id w-{video_id}); GET .../videos/{video_id}/video_exercise: its relations [{position,
 *   question_ids, question_answer_status (1 once the caller answered)}]; GET
 *   .../words/{word_id}/questions: the questions (question_id, question_type, complex_body,
 *   question_sub_items [{body, options, answer}]); POST .../words/{word_id}/question_answer with
 *   [{question_id, sub_answers [{answer}], cost_seconds}]: keeps the caller's answers
 *   (getVideoAnswers), answers [{question_id, status (1 right, 2 wrong)}].
 * - POST /v1/log/play/error (no sign-in, the video error log service that the app's
 *   VideoErrorLogUrl setting names): keeps the posted error reports (getErrorLogs).
 * A course or resource that isn't held answers 404 with the service's error body {code, message}.
 *
 * Start: CourseServer.start(0); the app's CourseBaseUrl setting points the SDK at getBaseUrl().
 */
package com.nd.hy.android.elearning.course.data.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CourseServer {

    /** Resource types as the course app numbers them (ConvertPlatformUtil.convertType). */
    public static final int VIDEO = 0;
    public static final int DOCUMENT = 1;
    public static final int EXERCISE = 2;

    private static final Pattern COURSE = Pattern.compile(
            "/v1/courses/([^/]+)(?:/(access|catalog|exams|users/search)|/(videos|documents|exercises)/([^/]+)(/progress)?)?");

    private static final class Resource {
        final String id;
        final int type;
        final String name;
        final int duration;
        final int pages;

        Resource(String id, int type, String name, int duration, int pages) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.duration = duration;
            this.pages = pages;
        }
    }

    private static final class Chapter {
        final String id;
        final String title;
        final List<Resource> resources = new ArrayList<Resource>();

        Chapter(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private static final class Course {
        final String id;
        final String title;
        final String description;
        final int totalTime;
        /** How the course is joined (course_regist_type) and its course_status. */
        int registType = 2;
        int status = 1;
        final List<Chapter> chapters = new ArrayList<Chapter>();
        final Set<Long> learners = new LinkedHashSet<Long>();

        Course(String id, String title, String description, int totalTime) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.totalTime = totalTime;
        }
    }

    private final HttpServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Course> courses = new LinkedHashMap<String, Course>();
    /** The key the course app encrypts its study records with. */
    private static final String RECORD_KEY = "YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4";

    /** user -> "course/resource" -> the study records uploaded (decoded; "exercise" for an exercise taken). */
    private final Map<Long, Map<String, List<String>>> records = new LinkedHashMap<Long, Map<String, List<String>>>();
    /** user -> "course/resource" -> the furthest position reported. */
    private final Map<Long, Map<String, Integer>> furthest = new LinkedHashMap<Long, Map<String, Integer>>();

    /** video id -> {title, SRT text} of its subtitle */
    private final Map<String, String[]> subtitles = new LinkedHashMap<String, String[]>();
    /** video id -> its questions {question_id, position, body, options, answer} */
    private final Map<String, List<Map<String, Object>>> videoQuestions = new LinkedHashMap<String, List<Map<String, Object>>>();
    /** user -> question id -> the answer given */
    private final Map<Long, Map<String, String>> videoAnswers = new LinkedHashMap<Long, Map<String, String>>();
    private static final Pattern WORD = Pattern.compile(
            "/v1/courses/([^/]+)/videos/([^/]+)/(video_exercise|words/([^/]+)/(questions|question_answer))");
    /** the error reports posted to the error log service */
    private final List<String> errorLogs = new ArrayList<String>();

    /** While held, media answers wait (a download stays in progress) until released. */
    private volatile CountDownLatch mediaGate = new CountDownLatch(0);
    /** the videos whose files the file host no longer has */
    private final Set<String> lostMedia = new LinkedHashSet<String>();

    private CourseServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
        server.createContext("/media/", this::media);
        server.createContext("/subtitles/", this::subtitle);
        server.createContext("/v1/log/play/error", this::errorLog);
        server.createContext("/docs/", this::page);
    }

    /** Media answers wait from now until releaseMedia (or stop). */
    public void holdMedia() {
        mediaGate = new CountDownLatch(1);
    }

    public void releaseMedia() {
        mediaGate.countDown();
    }

    /** The file host no longer has the video's file. */
    public synchronized void loseMedia(String videoId) {
        lostMedia.add(videoId);
    }

    private Resource findResource(String id) {
        synchronized (this) {
            for (Course course : courses.values()) {
                for (Chapter chapter : course.chapters) {
                    for (Resource resource : chapter.resources) {
                        if (resource.id.equals(id)) {
                            return resource;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The video's subtitle: its title and SRT text. */
    public synchronized void addSubtitle(String videoId, String title, String srt) {
        subtitles.put(videoId, new String[]{title, srt});
    }

    /** A single-choice question the video asks at the position (seconds): its options and answer ("A"...). */
    public synchronized void addVideoQuestion(String videoId, String questionId, int position, String body,
                                              List<String> options, String answer) {
        if (!videoQuestions.containsKey(videoId)) {
            videoQuestions.put(videoId, new ArrayList<Map<String, Object>>());
        }
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("question_id", questionId);
        q.put("position", position);
        q.put("body", body);
        q.put("options", options);
        q.put("answer", answer);
        videoQuestions.get(videoId).add(q);
    }

    /** The answers the user gave to the videos' questions, by question id. */
    public synchronized Map<String, String> getVideoAnswers(long uid) {
        Map<String, String> mine = videoAnswers.get(uid);
        return mine == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(mine);
    }

    /** GET video_exercise, GET words/{w}/questions, POST words/{w}/question_answer of a video. */
    private void word(HttpExchange ex, long caller, Matcher w) throws IOException {
        List<Map<String, Object>> questions = videoQuestions.get(w.group(2));
        if (questions == null || (w.group(4) != null && !("w-" + w.group(2)).equals(w.group(4)))) {
            send(ex, 404, error("ELEARNING_COURSE/WORD_NOT_FOUND", w.group(2)));
            return;
        }
        Map<String, String> mine = videoAnswers.get(caller);
        if (mine == null) {
            mine = new LinkedHashMap<String, String>();
            videoAnswers.put(caller, mine);
        }
        if ("video_exercise".equals(w.group(3))) {
            List<Object> relations = new ArrayList<Object>();
            for (Map<String, Object> q : questions) {
                Map<String, Object> relation = new LinkedHashMap<String, Object>();
                relation.put("position", q.get("position"));
                relation.put("is_subjective", false);
                relation.put("question_ids", Arrays.asList(q.get("question_id")));
                relation.put("question_answer_status", mine.containsKey(q.get("question_id")) ? 1 : 0);
                relations.add(relation);
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("relations", relations);
            send(ex, 200, body);
        } else if ("questions".equals(w.group(5))) {
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> q : questions) {
                Map<String, Object> sub = new LinkedHashMap<String, Object>();
                sub.put("body", q.get("body"));
                sub.put("options", q.get("options"));
                sub.put("answer", q.get("answer"));
                sub.put("question_type", "10");
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("question_id", q.get("question_id"));
                item.put("question_type", "10");
                item.put("complex_body", "");
                item.put("question_sub_items", Arrays.asList(sub));
                item.put("question_answer_status", mine.containsKey(q.get("question_id")) ? 1 : 0);
                items.add(item);
            }
            send(ex, 200, items);
        } else if ("POST".equals(ex.getRequestMethod())) {
            List<?> answers = mapper.readValue(StubHttp.readBytes(ex.getRequestBody()), List.class);
            List<Object> statuses = new ArrayList<Object>();
            for (Object a : answers) {
                Map<?, ?> answer = (Map<?, ?>) a;
                String id = String.valueOf(answer.get("question_id"));
                List<?> subs = (List<?>) answer.get("sub_answers");
                String given = subs == null || subs.isEmpty() ? "" : String.valueOf(((Map<?, ?>) subs.get(0)).get("answer"));
                mine.put(id, given);
                boolean right = false;
                for (Map<String, Object> q : questions) {
                    right |= id.equals(q.get("question_id")) && given.equals(q.get("answer"));
                }
                Map<String, Object> status = new LinkedHashMap<String, Object>();
                status.put("question_id", id);
                status.put("status", right ? 1 : 2);
                statuses.add(status);
            }
            send(ex, 200, statuses);
        } else {
            send(ex, 405, error("ELEARNING_COURSE/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
        }
    }

    /** The error reports posted to the error log service (their JSON). */
    public synchronized List<String> getErrorLogs() {
        return new ArrayList<String>(errorLogs);
    }

    /** The address of the error log service, for the app's VideoErrorLogUrl setting. */
    public String getErrorLogUrl() {
        return getBaseUrl() + "/v1/log/play/error";
    }

    /** GET /subtitles/{video_id}.srt: the video's subtitle text. */
    private void subtitle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/subtitles/".length()).replaceAll("\\.srt$", "");
        String[] subtitle;
        synchronized (this) {
            subtitle = subtitles.get(name);
        }
        if (subtitle == null) {
            send(ex, 404, error("ELEARNING_COURSE/RESOURCE_NOT_FOUND", name));
            return;
        }
        byte[] data = subtitle[1].getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    /** POST /v1/log/play/error: an error report, kept. */
    private void errorLog(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, error("ELEARNING_LOG/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        String body = new String(StubHttp.readBytes(ex.getRequestBody()), "UTF-8");
        synchronized (this) {
            errorLogs.add(body);
        }
        StubHttp.sendJsonText(ex, 200, "{}");
    }

    /** GET /media/{resource_id}.mp4: the video's file, a kilobyte per second of its length. */
    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        Resource resource = findResource(name.replaceAll("\\.[^.]*$", ""));
        boolean lost;
        synchronized (this) {
            lost = resource != null && lostMedia.contains(resource.id);
        }
        if (resource == null || resource.type != VIDEO || lost) {
            send(ex, 404, error("ELEARNING_COURSE/RESOURCE_NOT_FOUND", name));
            return;
        }
        try {
            mediaGate.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] data = new byte[resource.duration * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + resource.id.hashCode());
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
        }
        ex.close();
    }

    /** GET /docs/{document_id}/{page}.png: the document's page, a small image of its own shade. */
    private void page(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Resource resource = parts.length == 4 ? findResource(parts[2]) : null;
        int page = -1;
        if (resource != null && resource.type == DOCUMENT && parts[3].matches("\\d+\\.png")) {
            page = Integer.parseInt(parts[3].substring(0, parts[3].length() - 4));
        }
        if (page < 1 || page > resource.pages) {
            send(ex, 404, error("ELEARNING_COURSE/RESOURCE_NOT_FOUND", ex.getRequestURI().getPath()));
            return;
        }
        StubHttp.sendPng(ex, 30, 40, new Color(255 - page * 10 % 200, 255, 255));
    }

    public static CourseServer start(int port) throws IOException {
        CourseServer s = new CourseServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        releaseMedia();
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    public synchronized void addCourse(String id, String title, String description, int totalTime) {
        courses.put(id, new Course(id, title, description, totalTime));
    }

    /** As above, with its course_regist_type and course_status. */
    public synchronized void addCourse(String id, String title, String description, int totalTime,
                                       int registType, int status) {
        addCourse(id, title, description, totalTime);
        courses.get(id).registType = registType;
        courses.get(id).status = status;
    }

    public synchronized void addChapter(String courseId, String chapterId, String title) {
        courses.get(courseId).chapters.add(new Chapter(chapterId, title));
    }

    /** A resource of the course's chapter: a video of duration seconds or a document of pages. */
    public synchronized void addResource(String courseId, String chapterId, String resourceId, int type,
                                         String name, int duration, int pages) {
        for (Chapter chapter : courses.get(courseId).chapters) {
            if (chapter.id.equals(chapterId)) {
                chapter.resources.add(new Resource(resourceId, type, name, duration, pages));
            }
        }
    }

    /** The furthest position (seconds or page) a user reported for a resource of a course, -1 for none. */
    /** Whether the user has accessed (joined) the course. */
    /** The user has joined the course (as its access call does). */
    public synchronized void addLearner(String courseId, long uid) {
        courses.get(courseId).learners.add(uid);
    }

    public synchronized boolean isLearner(String courseId, long uid) {
        return courses.get(courseId).learners.contains(uid);
    }

    public synchronized int getFurthest(long uid, String courseId, String resourceId) {
        Map<String, Integer> mine = furthest.get(uid);
        Integer pos = mine == null ? null : mine.get(courseId + "/" + resourceId);
        return pos == null ? -1 : pos;
    }

    /** The study records (decoded JSON) a user uploaded for a resource of a course. */
    public synchronized List<String> getRecords(long uid, String courseId, String resourceId) {
        Map<String, List<String>> mine = records.get(uid);
        List<String> list = mine == null ? null : mine.get(courseId + "/" + resourceId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    private boolean studied(long uid, Course course, Resource resource) {
        return !getRecords(uid, course.id, resource.id).isEmpty();
    }

    /** 0 not started, 1 studying, 2 done. */
    private int status(long uid, Course course, Resource resource) {
        if (!studied(uid, course, resource)) {
            return 0;
        }
        if (resource.type == EXERCISE) {
            return 2;
        }
        int end = resource.type == VIDEO ? resource.duration : resource.pages;
        return getFurthest(uid, course.id, resource.id) >= end ? 2 : 1;
    }

    private static String decode(String encoded) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(Base64.getDecoder().decode(RECORD_KEY));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), "UTF-8");
    }

    private Resource findResource(Course course, int type, String id) {
        for (Chapter chapter : course.chapters) {
            for (Resource resource : chapter.resources) {
                if (resource.type == type && resource.id.equals(id)) {
                    return resource;
                }
            }
        }
        return null;
    }

    private Map<String, Object> summary(Course course) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", course.id);
        item.put("title", course.title);
        item.put("pic_url", "");
        item.put("user_suit", "");
        item.put("description", course.description);
        item.put("total_time", course.totalTime);
        return item;
    }

    private Map<String, Object> info(long uid, Course course) {
        Map<String, Object> info = summary(course);
        int videos = 0;
        int documents = 0;
        int started = 0;
        int done = 0;
        int all = 0;
        for (Chapter chapter : course.chapters) {
            for (Resource resource : chapter.resources) {
                all++;
                if (resource.type == VIDEO) {
                    videos++;
                } else if (resource.type == DOCUMENT) {
                    documents++;
                }
                int status = status(uid, course, resource);
                if (status > 0) {
                    started++;
                }
                if (status == 2) {
                    done++;
                }
            }
        }
        info.put("user_count", course.learners.size());
        info.put("course_status", course.status);
        info.put("user_regist_status", course.learners.contains(uid) ? 1 : 0);
        info.put("course_regist_type", course.registType);
        info.put("status_code", course.learners.contains(uid) ? 20 : 0);
        info.put("progress_status", started == 0 ? 0 : (done == all ? 2 : 1));
        info.put("video_count", videos);
        info.put("document_count", documents);
        info.put("resource_total_count", all);
        // a class hour per resource, the caller's for those done
        info.put("total_period", (float) all);
        info.put("total_period_raw", all);
        info.put("effective_period", (float) done);
        info.put("effective_period_raw", done);
        info.put("period_unit", "学时");
        return info;
    }

    private Map<String, Object> catalog(long uid, Course course) {
        List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
        int sort = 0;
        for (Chapter chapter : course.chapters) {
            List<Map<String, Object>> resources = new ArrayList<Map<String, Object>>();
            for (Resource resource : chapter.resources) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("uuid", resource.id);
                item.put("resource_type", resource.type);
                item.put("resource_id", resource.id);
                item.put("name", resource.name);
                item.put("status", status(uid, course, resource));
                // a document's length is its page count
                item.put("duration", resource.type == DOCUMENT ? resource.pages : resource.duration);
                item.put("downloadable", true);
                resources.add(item);
            }
            Map<String, Object> node = new LinkedHashMap<String, Object>();
            node.put("id", chapter.id);
            node.put("title", chapter.title);
            node.put("sort_num", ++sort);
            node.put("resource_flag", !resources.isEmpty());
            node.put("children", new ArrayList<Object>());
            node.put("resource_list", resources);
            children.add(node);
        }
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.put("id", course.id);
        root.put("title", course.title);
        root.put("children", children);
        root.put("resource_list", new ArrayList<Object>());
        return root;
    }

    private void record(long caller, String key, String record) {
        Map<String, List<String>> mine = records.get(caller);
        if (mine == null) {
            mine = new LinkedHashMap<String, List<String>>();
            records.put(caller, mine);
        }
        if (!mine.containsKey(key)) {
            mine.put(key, new ArrayList<String>());
        }
        mine.get(key).add(record);
    }

    private static int intParam(Map<String, String> query, String name, int dflt) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.max(0, Math.min(all.size(), offset));
        int to = Math.max(from, Math.min(all.size(), from + limit));
        return new ArrayList<T>(all.subList(from, to));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if ("/v1/courses/search".equals(path)) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Course course : courses.values()) {
                items.add(summary(course));
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("total", items.size());
            body.put("items", page(items, intParam(query, "offset", 0), intParam(query, "limit", 10)));
            send(ex, 200, body);
            return;
        }
        if ("/v1/courses".equals(path)) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            String ids = query.get("course_ids");
            for (String id : ids == null ? new ArrayList<String>() : Arrays.asList(ids.split(","))) {
                if (courses.containsKey(id)) {
                    items.add(summary(courses.get(id)));
                }
            }
            send(ex, 200, items);
            return;
        }
        Matcher w = WORD.matcher(path);
        if (w.matches() && courses.containsKey(w.group(1))) {
            word(ex, caller, w);
            return;
        }
        Matcher m = COURSE.matcher(path);
        Course course = m.matches() ? courses.get(m.group(1)) : null;
        if (course == null) {
            send(ex, 404, error("ELEARNING_COURSE/COURSE_NOT_FOUND", path));
            return;
        }
        String sub = m.group(2);
        if (sub == null && m.group(3) == null) {
            send(ex, 200, info(caller, course));
        } else if ("access".equals(sub) && "POST".equals(method)) {
            course.learners.add(caller);
            StubHttp.sendJsonText(ex, 200, "\"\"");
        } else if ("catalog".equals(sub)) {
            send(ex, 200, catalog(caller, course));
        } else if ("users/search".equals(sub)) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Long uid : course.learners) {
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("user_id", uid);
                user.put("course_id", course.id);
                items.add(user);
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("total", items.size());
            body.put("items", page(items, intParam(query, "offset", 0), intParam(query, "limit", 10)));
            send(ex, 200, body);
        } else if ("exams".equals(sub)) {
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("total", 0);
            body.put("items", new ArrayList<Object>());
            send(ex, 200, body);
        } else if (m.group(3) != null) {
            int type = "videos".equals(m.group(3)) ? VIDEO : "exercises".equals(m.group(3)) ? EXERCISE : DOCUMENT;
            Resource resource = findResource(course, type, m.group(4));
            if (resource == null) {
                send(ex, 404, error("ELEARNING_COURSE/RESOURCE_NOT_FOUND", path));
            } else if (type == EXERCISE) {
                if (m.group(5) == null || !"POST".equals(method)) {
                    send(ex, 405, error("ELEARNING_COURSE/METHOD_NOT_ALLOWED", method));
                    return;
                }
                record(caller, course.id + "/" + resource.id, "exercise");
                StubHttp.sendJsonText(ex, 200, "\"\"");
            } else if (m.group(5) != null) {
                if (!"POST".equals(method)) {
                    send(ex, 405, error("ELEARNING_COURSE/METHOD_NOT_ALLOWED", method));
                    return;
                }
                Map<?, ?> record = mapper.readValue(StubHttp.readBytes(ex.getRequestBody()), Map.class);
                Object encode = record.get("encode");
                if (encode == null) {
                    send(ex, 400, error("ELEARNING_COURSE/INVALID_ARGUMENT", "encode"));
                    return;
                }
                List<?> stretches;
                String decoded;
                try {
                    decoded = decode(String.valueOf(encode));
                    stretches = mapper.readValue(decoded, List.class);
                } catch (Exception e) {
                    send(ex, 400, error("ELEARNING_COURSE/INVALID_PROGRESS", String.valueOf(e.getMessage())));
                    return;
                }
                String key = course.id + "/" + resource.id;
                record(caller, key, decoded);
                Map<String, Integer> far = furthest.get(caller);
                if (far == null) {
                    far = new LinkedHashMap<String, Integer>();
                    furthest.put(caller, far);
                }
                for (Object stretch : stretches) {
                    Object pe = ((Map<?, ?>) stretch).get("pe");
                    int end = pe instanceof Number ? ((Number) pe).intValue() : -1;
                    if (!far.containsKey(key) || end > far.get(key)) {
                        far.put(key, end);
                    }
                }
                StubHttp.sendJsonText(ex, 200, "\"\"");
            } else {
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("uuid", resource.id);
                body.put("title", resource.name);
                body.put("type", type);
                if (type == VIDEO) {
                    body.put("duration", resource.duration);
                    // the caller may drag the video only as far as they have watched it (ms)
                    body.put("drawable", false);
                    body.put("drawable_pos", Math.max(0, getFurthest(caller, course.id, resource.id)) * 1000L);
                    // the file in two qualities (smooth, standard), each with its address (the app
                    // pairs them by type and quality)
                    List<Object> urls = new ArrayList<Object>();
                    List<Object> files = new ArrayList<Object>();
                    for (int quality = 1; quality <= 2; quality++) {
                        Map<String, Object> url = new LinkedHashMap<String, Object>();
                        url.put("type", 1);
                        url.put("quality", quality);
                        url.put("urls", Arrays.asList(getBaseUrl() + "/media/" + resource.id + ".mp4?quality=" + quality));
                        urls.add(url);
                        Map<String, Object> file = new LinkedHashMap<String, Object>();
                        file.put("type", 1);
                        file.put("quality", quality);
                        files.add(file);
                    }
                    body.put("urls", urls);
                    body.put("files", files);
                    if (videoQuestions.containsKey(resource.id)) {
                        body.put("link_word_id", "w-" + resource.id);
                    }
                    String[] subtitle = subtitles.get(resource.id);
                    if (subtitle != null) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("title", subtitle[0]);
                        item.put("url", getBaseUrl() + "/subtitles/" + resource.id + ".srt");
                        item.put("is_default", true);
                        body.put("subtitles", Arrays.asList(item));
                    }
                } else {
                    body.put("page_count", resource.pages);
                    body.put("hosts", Arrays.asList(getBaseUrl()));
                    List<String> names = new ArrayList<String>();
                    for (int i = 1; i <= resource.pages; i++) {
                        names.add(i + ".png");
                    }
                    Map<String, Object> file = new LinkedHashMap<String, Object>();
                    file.put("type", "image");
                    file.put("path", "docs/" + resource.id);
                    file.put("file_names", names);
                    body.put("files", Arrays.asList(file));
                }
                send(ex, 200, body);
            }
        } else {
            send(ex, 404, error("ELEARNING_COURSE/NOT_FOUND", path));
        }
    }
}
