/*
 * Stand-in for the forum service that com.nd.android.forum calls: a small HTTP server on 127.0.0.1
 * serving the endpoints of the forum SDK's services, with all data in memory. It does the
 * service's work: sections (hot = most members first, by category, searched by tag or by a name
 * keyword, the caller's followed and managed ones), a section's detail with the caller's role
 * (0 none, 1 member, 2 admin, 3 creator), creating a section (its creator manages it; a name is
 * needed and unique), editing one (its managers only), a scope's section got or created, following
 * and unfollowing (the creator can't leave), a section's members (to its members); categories; tags with their heat (the sections that
 * carry them); posts in a section (its members only; empty content refused), a post's detail,
 * the caller's posts, deleting (author or section manager), top and recommend (section managers),
 * reports; replies (threads) numbered by floor; and the message box: a reply to someone else's
 * post leaves a message for the post's author, with the unread count until listed; an upload
 * session (GET sessions) for the content service, with the caller's folder.
 * Errors answer {code, message} with FORUM/ codes.
 *
 * The caller is the signed-in user of the request (StubHttp.callerUid); 401 without one.
 * Start: ForumServer.start(0) (0 = any port); the forum SDK's address (IForumConfig.getForumUrl,
 * the component's forum_url setting) points at getBaseUrl().
 */
package com.nd.android.forum.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private int nextId = 1;
    private final Map<String, String> categories = new LinkedHashMap<String, String>();
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> threads = new LinkedHashMap<String, Map<String, Object>>();
    /** uid -> messages, oldest first */
    private final Map<Long, List<Map<String, Object>>> messages = new LinkedHashMap<Long, List<Map<String, Object>>>();

    private static class Section {
        final Map<String, Object> data = new LinkedHashMap<String, Object>();
        long creator;
        final Set<Long> admins = new LinkedHashSet<Long>();
        final Set<Long> members = new LinkedHashSet<Long>();
    }

    private ForumServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static ForumServer start(int port) throws IOException {
        ForumServer s = new ForumServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    public synchronized String addCategory(String name) {
        String id = String.valueOf(nextId++);
        categories.put(id, name);
        return id;
    }

    /** The members of a section, its creator first. */
    public synchronized List<Long> members(String sectionId) {
        return new ArrayList<Long>(sections.get(sectionId).members);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = StubHttp.callerUid(ex);
            if (uid < 0) {
                send(ex, 401, error("FORUM/AUTH_DENIED", "sign in first"));
                return;
            }
            String method = ex.getRequestMethod();
            Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
            String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("^v[0-9.]+/", "").split("/");
            String text = StubHttp.readText(ex.getRequestBody());
            Map<?, ?> body = text.trim().isEmpty() || "null".equals(text.trim()) ? new LinkedHashMap<Object, Object>()
                    : JSON.readValue(text, Map.class);
            Object reply;
            switch (p[0]) {
                case "sections":
                    reply = sections(uid, method, p, q, body);
                    break;
                case "categories":
                    List<Object> items = new ArrayList<Object>();
                    for (Map.Entry<String, String> c : categories.entrySet()) {
                        items.add(category(c.getKey()));
                    }
                    reply = page(items, q);
                    break;
                case "tags":
                    reply = page(tags(), q);
                    break;
                case "posts":
                    reply = posts(uid, method, p, q, body);
                    break;
                case "threads":
                    reply = threads(uid, method, p, body);
                    break;
                case "messages":
                    reply = messages(uid, p, q);
                    break;
                case "sessions":
                    Map<String, Object> session = new LinkedHashMap<String, Object>();
                    session.put("session", java.util.UUID.randomUUID().toString());
                    session.put("path", "/forum/" + uid);
                    reply = session;
                    break;
                default:
                    reply = null;
            }
            if (reply == null) {
                send(ex, 404, error("FORUM/NOT_FOUND", "not found: " + ex.getRequestURI().getPath()));
            } else if (reply instanceof Refusal) {
                send(ex, ((Refusal) reply).status, error(((Refusal) reply).code, ((Refusal) reply).code));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("FORUM/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private static class Refusal {
        final int status;
        final String code;

        Refusal(int status, String code) {
            this.status = status;
            this.code = code;
        }
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> q) {
        int offset = q.get("$offset") == null ? 0 : Integer.parseInt(q.get("$offset"));
        int limit = q.get("$limit") == null ? 20 : Integer.parseInt(q.get("$limit"));
        int from = Math.min(Math.max(0, offset), all.size());
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", all.size());
        r.put("items", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + limit))));
        return r;
    }

    private Map<String, Object> category(String id) {
        if (id == null || !categories.containsKey(id)) {
            return null;
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", id);
        c.put("name", categories.get(id));
        return c;
    }

    private static List<String> tagsOf(Section s) {
        List<String> tags = new ArrayList<String>();
        Object list = s.data.get("tag_list");
        if (list != null) {
            for (String t : list.toString().split("[,，\\s]+")) {
                if (!t.isEmpty()) {
                    tags.add(t);
                }
            }
        }
        return tags;
    }

    private List<Object> tags() {
        Map<String, Integer> heat = new LinkedHashMap<String, Integer>();
        for (Section s : sections.values()) {
            for (String t : tagsOf(s)) {
                heat.put(t, heat.containsKey(t) ? heat.get(t) + 1 : 1);
            }
        }
        List<Object> items = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : heat.entrySet()) {
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("id", e.getKey());
            t.put("name", e.getKey());
            t.put("heat", e.getValue());
            items.add(t);
        }
        return items;
    }

    private static int role(Section s, long uid) {
        return s.creator == uid ? 3 : s.admins.contains(uid) ? 2 : s.members.contains(uid) ? 1 : 0;
    }

    private Map<String, Object> sectionJson(Section s, long uid) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(s.data);
        m.put("member_num", s.members.size());
        int postNum = 0;
        for (Map<String, Object> post : posts.values()) {
            if (s.data.get("id").equals(post.get("forum_id"))) {
                postNum++;
            }
        }
        m.put("post_num", postNum);
        m.put("role", role(s, uid));
        m.put("category_info", category((String) s.data.get("category")));
        return m;
    }

    private List<Object> sectionList(List<Section> list, long uid) {
        List<Object> items = new ArrayList<Object>();
        for (Section s : list) {
            items.add(sectionJson(s, uid));
        }
        return items;
    }

    private static final String[] SECTION_FIELDS = {"name", "intro", "image_id", "category", "tag_list", "check",
            "addition", "scope_type", "scope_id"};

    private Object createSection(long uid, Map<?, ?> body) {
        Object name = body.get("name");
        if (name == null || name.toString().trim().isEmpty()) {
            return new Refusal(400, "FORUM/SECTION_NAME_EMPTY");
        }
        for (Section other : sections.values()) {
            if (name.equals(other.data.get("name"))) {
                return new Refusal(400, "FORUM/SECTION_NAME_EXISTS");
            }
        }
        Section s = new Section();
        String id = String.valueOf(nextId++);
        s.data.put("id", id);
        s.data.put("fid", Long.parseLong(id));
        s.data.put("uid", uid);
        s.data.put("status", 0);
        for (String f : SECTION_FIELDS) {
            if (body.get(f) != null) {
                s.data.put(f, body.get(f));
            }
        }
        s.creator = uid;
        s.admins.add(uid);
        s.members.add(uid);
        if (body.get("mng_uids") instanceof List) {
            for (Object m : (List<?>) body.get("mng_uids")) {
                s.admins.add(((Number) m).longValue());
                s.members.add(((Number) m).longValue());
            }
        }
        sections.put(id, s);
        return sectionJson(s, uid);
    }

    private Object sections(long uid, String method, String[] p, Map<String, String> q, Map<?, ?> body) {
        if (p.length == 1 && "POST".equals(method)) {
            return createSection(uid, body);
        }
        if (p.length == 1 || p.length == 2 && ("hot".equals(p[1]) || "search".equals(p[1]))
                || p.length == 3 && "mine".equals(p[1])) {
            List<Section> found = new ArrayList<Section>();
            for (Section s : sections.values()) {
                boolean in;
                if (p.length == 1) {
                    in = String.valueOf(s.data.get("category")).equals(q.get("category"));
                } else if ("search".equals(p[1])) {
                    in = (q.get("tag") == null || tagsOf(s).contains(q.get("tag")))
                            && (q.get("keyword") == null || s.data.get("name").toString().contains(q.get("keyword")));
                } else if ("mine".equals(p[1])) {
                    in = "follow".equals(p[2]) ? s.members.contains(uid) : s.admins.contains(uid);
                } else {
                    in = true;
                }
                if (in) {
                    found.add(s);
                }
            }
            if (p.length == 2 && "hot".equals(p[1])) {
                List<Section> byMembers = new ArrayList<Section>(found);
                Collections.sort(byMembers, (a, b) -> b.members.size() - a.members.size());
                found = byMembers;
            }
            return page(sectionList(found, uid), q);
        }
        if (p.length == 2 && "scope".equals(p[1])) {
            for (Section s : sections.values()) {
                if (body.get("scope_type") != null && body.get("scope_type").equals(s.data.get("scope_type"))
                        && String.valueOf(body.get("scope_id")).equals(String.valueOf(s.data.get("scope_id")))) {
                    return sectionJson(s, uid);
                }
            }
            return createSection(uid, body);
        }
        Section s = sections.get(p[1]);
        if (s == null) {
            return new Refusal(404, "FORUM/SECTION_NOT_FOUND");
        }
        if (p.length == 2 && "GET".equals(method)) {
            return sectionJson(s, uid);
        }
        if (p.length == 2 && "PATCH".equals(method)) {
            if (role(s, uid) < 2) {
                return new Refusal(403, "FORUM/NOT_SECTION_MANAGER");
            }
            for (String f : SECTION_FIELDS) {
                if (body.get(f) != null) {
                    s.data.put(f, body.get(f));
                }
            }
            return sectionJson(s, uid);
        }
        if (p.length == 3 && "followers".equals(p[2]) && "GET".equals(method)) {
            if (role(s, uid) < 1) {
                return new Refusal(403, "FORUM/NOT_SECTION_MEMBER");
            }
            Map<String, Object> list = new LinkedHashMap<String, Object>();
            list.put("count", s.members.size());
            list.put("items", new ArrayList<Long>(s.members));
            return list;
        }
        if (p.length == 3 && "followers".equals(p[2])) {
            if ("POST".equals(method)) {
                s.members.add(uid);
            } else {
                if (s.creator == uid) {
                    return new Refusal(400, "FORUM/CREATOR_CANNOT_QUIT");
                }
                s.members.remove(uid);
                s.admins.remove(uid);
            }
            return sectionJson(s, uid);
        }
        if (p.length == 3 && "posts".equals(p[2])) {
            List<Object> found = new ArrayList<Object>();
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(posts.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (s.data.get("id").equals(all.get(i).get("forum_id"))) {
                    found.add(all.get(i));
                }
            }
            return page(found, q);
        }
        return null;
    }

    private Object posts(long uid, String method, String[] p, Map<String, String> q, Map<?, ?> body) {
        if (p.length == 1 && "POST".equals(method)) {
            Section s = sections.get(String.valueOf(body.get("forum_id")));
            if (s == null) {
                return new Refusal(404, "FORUM/SECTION_NOT_FOUND");
            }
            if (role(s, uid) < 1) {
                return new Refusal(403, "FORUM/NOT_SECTION_MEMBER");
            }
            Object content = body.get("content");
            if ((content == null || content.toString().trim().isEmpty()) && body.get("image_list") == null) {
                return new Refusal(400, "FORUM/CONTENT_EMPTY");
            }
            Map<String, Object> post = new LinkedHashMap<String, Object>();
            post.put("id", String.valueOf(nextId++));
            post.put("forum_id", s.data.get("id"));
            post.put("uid", uid);
            post.put("content", content);
            post.put("addition", body.get("addition"));
            post.put("image_list", body.get("image_list"));
            post.put("thread_num", 0);
            post.put("top", false);
            post.put("recommend", false);
            post.put("created_at", System.currentTimeMillis());
            posts.put((String) post.get("id"), post);
            return post;
        }
        if (p.length == 2 && "mine".equals(p[1])) {
            List<Object> found = new ArrayList<Object>();
            for (Map<String, Object> post : posts.values()) {
                if (Long.valueOf(uid).equals(post.get("uid"))) {
                    found.add(post);
                }
            }
            Collections.reverse(found);
            return page(found, q);
        }
        Map<String, Object> post = posts.get(p[1]);
        if (post == null) {
            return new Refusal(404, "FORUM/POST_NOT_FOUND");
        }
        Section s = sections.get(post.get("forum_id"));
        if (p.length == 2 && "GET".equals(method)) {
            return post;
        }
        if (p.length == 2 && "DELETE".equals(method)) {
            if (!Long.valueOf(uid).equals(post.get("uid")) && role(s, uid) < 2) {
                return new Refusal(403, "FORUM/NOT_ALLOWED");
            }
            posts.remove(p[1]);
            threads.values().removeIf(t -> p[1].equals(t.get("post_id")));
            return post;
        }
        if (p.length == 3 && "threads".equals(p[2])) {
            List<Object> found = new ArrayList<Object>();
            for (Map<String, Object> t : threads.values()) {
                if (p[1].equals(t.get("post_id"))) {
                    found.add(t);
                }
            }
            return page(found, q);
        }
        if (p.length == 3 && "reports".equals(p[2])) {
            return post;
        }
        if (p.length == 3 && ("top".equals(p[2]) || "recommend".equals(p[2]))) {
            if (role(s, uid) < 2) {
                return new Refusal(403, "FORUM/NOT_SECTION_MANAGER");
            }
            post.put(p[2], "PUT".equals(method));
            return post;
        }
        return null;
    }

    private Object threads(long uid, String method, String[] p, Map<?, ?> body) {
        if (p.length == 1 && "POST".equals(method)) {
            Map<String, Object> post = posts.get(String.valueOf(body.get("post_id")));
            if (post == null) {
                return new Refusal(404, "FORUM/POST_NOT_FOUND");
            }
            Object content = body.get("content");
            if ((content == null || content.toString().trim().isEmpty()) && body.get("image_list") == null) {
                return new Refusal(400, "FORUM/CONTENT_EMPTY");
            }
            int floor = 1;
            for (Map<String, Object> t : threads.values()) {
                if (post.get("id").equals(t.get("post_id"))) {
                    floor = Math.max(floor, (Integer) t.get("floor") + 1);
                }
            }
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("id", String.valueOf(nextId++));
            t.put("post_id", post.get("id"));
            t.put("post_uid", post.get("uid"));
            t.put("uid", uid);
            t.put("category", body.get("category"));
            t.put("content", content);
            t.put("addition", body.get("addition"));
            t.put("image_list", body.get("image_list"));
            t.put("floor", floor);
            t.put("created_at", System.currentTimeMillis());
            threads.put((String) t.get("id"), t);
            post.put("thread_num", (Integer) post.get("thread_num") + 1);
            long author = (Long) post.get("uid");
            if (author != uid) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", String.valueOf(nextId++));
                m.put("type", "reply");
                m.put("post_id", post.get("id"));
                m.put("thread_id", t.get("id"));
                m.put("uid", uid);
                m.put("content", content);
                m.put("created_at", t.get("created_at"));
                m.put("read", false);
                if (!messages.containsKey(author)) {
                    messages.put(author, new ArrayList<Map<String, Object>>());
                }
                messages.get(author).add(m);
            }
            return t;
        }
        Map<String, Object> t = p.length == 2 ? threads.get(p[1]) : null;
        if (t == null) {
            return new Refusal(404, "FORUM/THREAD_NOT_FOUND");
        }
        if ("DELETE".equals(method)) {
            Map<String, Object> post = posts.get(t.get("post_id"));
            if (!Long.valueOf(uid).equals(t.get("uid")) && role(sections.get(post.get("forum_id")), uid) < 2) {
                return new Refusal(403, "FORUM/NOT_ALLOWED");
            }
            threads.remove(p[1]);
            post.put("thread_num", (Integer) post.get("thread_num") - 1);
        }
        return t;
    }

    private Object messages(long uid, String[] p, Map<String, String> q) {
        List<Map<String, Object>> mine = messages.containsKey(uid) ? messages.get(uid)
                : new ArrayList<Map<String, Object>>();
        if (p.length == 2 && "unread_count".equals(p[1])) {
            int unread = 0;
            for (Map<String, Object> m : mine) {
                if (Boolean.FALSE.equals(m.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("count", unread);
            return r;
        }
        List<Object> newest = new ArrayList<Object>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            newest.add(new LinkedHashMap<String, Object>(mine.get(i)));
        }
        Map<String, Object> r = page(newest, q);
        for (Object m : (List<?>) r.get("items")) {
            for (Map<String, Object> stored : mine) {
                if (stored.get("id").equals(((Map<?, ?>) m).get("id"))) {
                    stored.put("read", true);
                }
            }
        }
        return r;
    }
}
