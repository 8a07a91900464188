/*
 * Stand-in for the microblog service the microblog SDK (com.nd.android.weibo: MicroblogRestDao,
 * VoteCommonDao) calls: the endpoints under <base>/v0.1/, served on 127.0.0.1 at a port chosen at
 * start, data in memory. Posts (text, pictures, a vote, an addition), forwards, glances, follows,
 * the timelines, the hot list, and votes; an upload session (GET sessions) for the content service,
 * with the caller's folder. The caller is the signed-in user of the request's MAC
 * Authorization (StubHttp.callerUid); requests without one are answered 401.
 */
package com.nd.android.weibo.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers every request through one handler, which refuses a caller without a signed-in uid with
 * 401 and otherwise routes by method and path segments under /v0.1/ while holding the server's
 * lock, so the maps below change one request at a time. A route that returns null becomes a 404, a
 * Refused becomes its own status and code, and any other runtime exception, such as a path segment
 * that is not a number, becomes a 400. Posts sit in a map in creation order, so the timelines, hot
 * list, topics and recommendations read its reversal to get the newest first. Deleting a post
 * removes it from that map, and a forward whose root is gone is then shown with root_status 2.
 * Follows, vote ballots and the hot tops live in their own maps and lists for the life of the
 * server, which start must create before getBaseUrl or stop is used.
 */
public class MicroblogServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PREFIX = "/v0.1/";
    /** root_status of an original post, of a forward whose root stands, of one whose root was deleted */
    private static final int ROOT_ORIGINAL = 0, ROOT_NORMAL = 1, ROOT_DELETED = 2;

    private final Map<Long, Map<String, Object>> posts = new LinkedHashMap<>();
    /** follower uid -> the uids followed */
    private final Map<Long, Set<Long>> idols = new HashMap<>();
    private final Map<String, Map<String, Object>> votes = new LinkedHashMap<>();
    /** vote id -> item id -> voters */
    private final Map<String, Map<Long, Set<Long>>> ballots = new HashMap<>();
    private final List<Map<String, Object>> tops = new ArrayList<>();
    /** "follower>idol" -> when */
    private final Map<String, Long> followedAt = new HashMap<>();
    private HttpServer server;
    private long nextPostId = 1;
    private long nextVoteId = 1;
    private long nextItemId = 1;
    private long clock;

    public static MicroblogServer start(int port) throws IOException {
        MicroblogServer s = new MicroblogServer();
        s.server = StubHttp.open(port, "/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** Address without the version, as the microblog_url setting's ${MicroblogBaseUrl} holds it. */
    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** An official top of the hot page (content, link, pictures; type 0 a link, 1 a post). */
    public synchronized void addTop(String topId, int topType, String content, String url) {
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("top_id", topId);
        top.put("top_type", topType);
        top.put("content", content);
        top.put("url", url);
        top.put("images", new ArrayList<String>());
        tops.add(top);
    }

    /** Ms since the epoch, strictly increasing so that posts keep their order. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        long uid = StubHttp.callerUid(ex);
        try {
            if (uid < 0) {
                throw new Refused(401, "MBLOG_AUTH_INVALID", "sign in first");
            }
            byte[] body = readBytes(ex.getRequestBody());
            synchronized (this) {
                answer = route(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        parseQuery(ex.getRequestURI().getRawQuery()), body, uid);
            }
            if (answer == null) {
                code = 404;
                answer = error("MBLOG_NOT_FOUND", "not found");
            }
        } catch (Refused r) {
            code = r.status;
            answer = error(r.code, r.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = error("MBLOG_BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        send(ex, code, answer);
    }

    private Object route(String method, String path, Map<String, String> q, byte[] body, long uid) throws IOException {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String[] p = path.substring(PREFIX.length()).split("/");
        String first = p[0];
        if ("microblogs".equals(first)) {
            if (p.length == 1 && "POST".equals(method)) {
                return publish(json(body), uid, false);
            }
            if (p.length == 2 && "square".equals(p[1]) && "POST".equals(method)) {
                return publish(json(body), uid, true);
            }
            if (p.length == 2 && "list".equals(p[1])) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Object id : list(json(body).get("ids"))) {
                    Map<String, Object> post = posts.get(Long.parseLong(id.toString()));
                    if (post != null) {
                        found.add(view(post));
                    }
                }
                return page(found, found.size(), true);
            }
            Map<String, Object> post = p.length > 1 ? posts.get(Long.parseLong(p[1])) : null;
            if (post == null) {
                return null;
            }
            if (p.length == 2 && "DELETE".equals(method)) {
                return delete(post, uid);
            }
            if (p.length == 2) {
                return view(post);
            }
            if ("reposts".equals(p[2]) && "POST".equals(method)) {
                return repost(post, json(body), uid);
            }
            if ("reposts".equals(p[2])) {
                List<Map<String, Object>> forwards = new ArrayList<>();
                for (Map<String, Object> other : newestFirst()) {
                    if (post.get("id").equals(other.get("root_id"))) {
                        forwards.add(other);
                    }
                }
                return paged(forwards, q);
            }
            if ("glances".equals(p[2])) {
                post.put("glance_num", num(post.get("glance_num")) + 1);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", String.valueOf(post.get("id")));
                r.put("glance_num", post.get("glance_num"));
                return r;
            }
            if ("reports".equals(p[2])) {
                Map<String, Object> r = json(body);
                r.put("id", "report" + post.get("id") + "-" + uid);
                return r;
            }
            return null;
        }
        if ("timelines".equals(first)) {
            return timeline(p, q, uid);
        }
        if ("idols".equals(first)) {
            if (p.length == 2 && "recommends".equals(p[1])) {
                return recommends(uid);
            }
            if (p.length == 2) {
                long idol = Long.parseLong(p[1]);
                return "DELETE".equals(method) ? unfollow(uid, idol) : follow(uid, idol);
            }
            List<Object> made = new ArrayList<>();
            for (Object id : list(json(body).get("uids"))) {
                made.add(follow(uid, ((Number) id).longValue()));
            }
            return page(made, made.size(), true);
        }
        if ("relations".equals(first) && p.length == 2) {
            long other = Long.parseLong(p[1]);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("relation", (following(uid).contains(other) ? 1 : 0) + (following(other).contains(uid) ? 2 : 0));
            return r;
        }
        if ("users".equals(first) && p.length == 3) {
            long user = Long.parseLong(p[1]);
            if ("counters".equals(p[2])) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("uid", user);
                r.put("microblog_num", byUser(user).size());
                r.put("fans_num", fans(user).size());
                r.put("idols_num", following(user).size());
                r.put("followed", following(uid).contains(user));
                return r;
            }
            if ("idols".equals(p[2]) || "fans".equals(p[2])) {
                List<Object> users = new ArrayList<>();
                for (long other : "idols".equals(p[2]) ? following(user) : fans(user)) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("uid", other);
                    u.put("created_at", followedAt.get(("idols".equals(p[2]) ? user : other) + ">" + ("idols".equals(p[2]) ? other : user)));
                    u.put("relation", (following(uid).contains(other) ? 1 : 0) + (following(other).contains(uid) ? 2 : 0));
                    users.add(u);
                }
                int count = intOf(q.get("count"), 20);
                int from = Math.min(users.size(), (int) Math.max(0, longOf(q.get("page"), 0)) * count);
                int to = Math.min(users.size(), from + count);
                return page(new ArrayList<>(users.subList(from, to)), users.size(), to >= users.size());
            }
        }
        if ("hots".equals(first)) {
            return hots(method, p, q, uid);
        }
        if ("sessions".equals(first) && p.length == 1) {
            // an upload session for the content service, with the caller's folder
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("session", java.util.UUID.randomUUID().toString());
            session.put("path", "/microblog/" + uid);
            return session;
        }
        if ("topics".equals(first)) {
            return topics(q);
        }
        if ("votes".equals(first)) {
            return vote(p, json(body), uid);
        }
        return null;
    }

    private Map<String, Object> publish(Map<String, Object> req, long uid, boolean square) {
        String content = str(req.get("content"));
        boolean hasAttach = !str(req.get("image_list")).isEmpty() || !str(req.get("vote_id")).isEmpty()
                || !str(req.get("audio_id")).isEmpty() || !str(req.get("vcr_id")).isEmpty();
        if (content.trim().isEmpty() && !hasAttach) {
            throw new Refused(400, "MBLOG_CONTENT_EMPTY", "a post needs text or an attachment");
        }
        if (!str(req.get("vote_id")).isEmpty() && !votes.containsKey(str(req.get("vote_id")))) {
            throw new Refused(400, "MBLOG_VOTE_NOT_FOUND", "no vote " + req.get("vote_id"));
        }
        Map<String, Object> post = newPost(req, uid);
        if (square) {
            post.put("scope_type", "0");
            post.put("scope_id", "0");
        }
        post.put("root_status", ROOT_ORIGINAL);
        posts.put((Long) post.get("id"), post);
        return view(post);
    }

    private Map<String, Object> newPost(Map<String, Object> req, long uid) {
        long id = nextPostId++;
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", id);
        post.put("mid", String.valueOf(id));
        post.put("uid", uid);
        post.put("created_at", now());
        post.put("status", 0);
        for (String key : new String[]{"content", "category", "image_list", "audio_id", "vcr_id", "vote_id",
                "addition", "scope_type", "scope_id", "source"}) {
            if (req.get(key) != null) {
                post.put(key, req.get(key));
            }
        }
        if (!post.containsKey("category")) {
            post.put("category", "text");
        }
        if (!post.containsKey("scope_id")) {
            // a post for no narrower scope is public: on the square
            post.put("scope_type", "0");
            post.put("scope_id", "0");
        }
        if (req.get("lat") != null || req.get("lng") != null) {
            Map<String, Object> geo = new LinkedHashMap<>();
            geo.put("latitude", req.get("lat"));
            geo.put("longtitude", req.get("lng"));
            post.put("geo", geo);
        }
        post.put("glance_num", 0);
        post.put("retweet_num", 0);
        return post;
    }

    private Map<String, Object> repost(Map<String, Object> post, Map<String, Object> req, long uid) {
        // a forward of a forward forwards its root
        Object rootId = post.containsKey("root_id") ? post.get("root_id") : post.get("id");
        Map<String, Object> root = posts.get((Long) rootId);
        if (root == null || num(root.get("status")) != 0) {
            throw new Refused(403, "MBLOG_ROOT_DELETED", "the post forwarded was deleted");
        }
        if (str(req.get("content")).trim().isEmpty()) {
            req.put("content", "");
        }
        Map<String, Object> forward = newPost(req, uid);
        forward.put("root_id", rootId);
        forward.put("root_status", ROOT_NORMAL);
        posts.put((Long) forward.get("id"), forward);
        root.put("retweet_num", num(root.get("retweet_num")) + 1);
        return view(forward);
    }

    private Map<String, Object> delete(Map<String, Object> post, long uid) {
        if (num(post.get("uid")) != uid) {
            throw new Refused(403, "MBLOG_NOT_OWNER", "only its author deletes a post");
        }
        posts.remove((Long) post.get("id"));
        post.put("status", 4);
        return view(post);
    }

    /** The post as the client reads it, with the post it forwards. */
    private Map<String, Object> view(Map<String, Object> post) {
        Map<String, Object> v = new LinkedHashMap<>(post);
        Object rootId = v.remove("root_id");
        v.put("id", String.valueOf(post.get("id")));
        if (rootId != null) {
            Map<String, Object> root = posts.get((Long) rootId);
            if (root == null) {
                v.put("root_status", ROOT_DELETED);
            } else {
                v.put("root_microblog", view(root));
            }
        }
        return v;
    }

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> all = new ArrayList<>(posts.values());
        Collections.reverse(all);
        return all;
    }

    private List<Map<String, Object>> byUser(long user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> post : newestFirst()) {
            if (num(post.get("uid")) == user) {
                mine.add(post);
            }
        }
        return mine;
    }

    private Object timeline(String[] p, Map<String, String> q, long uid) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        String kind = p.length > 1 ? p[1] : "";
        for (Map<String, Object> post : newestFirst()) {
            boolean in;
            switch (kind) {
                case "users":
                    in = num(post.get("uid")) == Long.parseLong(p[2]);
                    break;
                case "follows":
                    in = num(post.get("uid")) == uid || following(uid).contains(num(post.get("uid")));
                    break;
                case "square":
                    in = q.get("scope_id") == null || q.get("scope_id").equals(str(post.get("scope_id")));
                    break;
                case "topics":
                    in = str(post.get("content")).contains("#" + q.get("tag") + "#");
                    break;
                case "circles":
                    in = p[2].equals(str(post.get("scope_id")));
                    break;
                case "handpick":
                    in = num(post.get("retweet_num")) > 0;
                    break;
                default:
                    return null;
            }
            if (in) {
                chosen.add(post);
            }
        }
        if (q.containsKey("lid")) {
            // the posts before the id given (0: from the newest)
            long lid = longOf(q.get("lid"), 0);
            List<Map<String, Object>> before = new ArrayList<>();
            for (Map<String, Object> post : chosen) {
                if (lid <= 0 || num(post.get("id")) < lid) {
                    before.add(post);
                }
            }
            int n = intOf(q.get("num"), 20);
            List<Map<String, Object>> got = before.subList(0, Math.min(n, before.size()));
            return page(views(got), before.size(), got.size() >= before.size());
        }
        return paged(chosen, q);
    }

    /** A page of posts: page (from 0) and num. */
    private Map<String, Object> paged(List<Map<String, Object>> all, Map<String, String> q) {
        int n = intOf(q.get("num"), 20);
        int from = Math.min(all.size(), (int) Math.max(0, longOf(q.get("page"), 0)) * n);
        int to = Math.min(all.size(), from + n);
        return page(views(all.subList(from, to)), all.size(), to >= all.size());
    }

    private List<Object> views(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> post : list) {
            out.add(view(post));
        }
        return out;
    }

    private static Map<String, Object> page(List<?> items, int count, boolean finished) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", items);
        r.put("count", count);
        r.put("finished", finished);
        return r;
    }

    private Set<Long> following(long uid) {
        Set<Long> s = idols.get(uid);
        return s == null ? Collections.<Long>emptySet() : s;
    }

    private Set<Long> fans(long uid) {
        Set<Long> s = new LinkedHashSet<>();
        for (Map.Entry<Long, Set<Long>> e : idols.entrySet()) {
            if (e.getValue().contains(uid)) {
                s.add(e.getKey());
            }
        }
        return s;
    }

    private Map<String, Object> follow(long uid, long idol) {
        if (idol == uid) {
            throw new Refused(400, "MBLOG_FOLLOW_SELF", "one does not follow oneself");
        }
        Set<Long> s = idols.get(uid);
        if (s == null) {
            s = new LinkedHashSet<>();
            idols.put(uid, s);
        }
        if (!s.add(idol)) {
            throw new Refused(409, "MBLOG_ALREADY_FOLLOWED", "already followed");
        }
        Map<String, Object> made = idol(uid, idol);
        followedAt.put(uid + ">" + idol, (Long) made.get("created_at"));
        return made;
    }

    private Map<String, Object> unfollow(long uid, long idol) {
        if (!following(uid).contains(idol)) {
            throw new Refused(404, "MBLOG_USER_NOT_FOLLOWED", "not followed");
        }
        idols.get(uid).remove(idol);
        return idol(uid, idol);
    }

    private Map<String, Object> idol(long uid, long idol) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", uid);
        r.put("idol_id", idol);
        r.put("created_at", now());
        return r;
    }

    /** The authors of the posts of the service that the caller does not follow yet. */
    private Object recommends(long uid) {
        Set<Long> authors = new LinkedHashSet<>();
        for (Map<String, Object> post : newestFirst()) {
            long author = num(post.get("uid"));
            if (author != uid && !following(uid).contains(author)) {
                authors.add(author);
            }
        }
        List<Object> items = new ArrayList<>();
        for (long author : authors) {
            items.add(idol(uid, author));
        }
        return page(items, items.size(), true);
    }

    private Object hots(String method, String[] p, Map<String, String> q, long uid) {
        if (p.length >= 2 && "tops".equals(p[1])) {
            if (p.length == 3 && "DELETE".equals(method)) {
                for (Map<String, Object> top : tops) {
                    if (p[2].equals(top.get("top_id"))) {
                        tops.remove(top);
                        return top;
                    }
                }
                return null;
            }
            return page(new ArrayList<>(tops), tops.size(), true);
        }
        if (p.length > 1) {
            return page(new ArrayList<>(), 0, true);
        }
        // originals (type 0) or forwards (1) posted until the list's start time, the most
        // forwarded and glanced first
        int type = intOf(q.get("type"), 0);
        long start = longOf(q.get("max_id"), 0);
        if (start <= 0) {
            start = now();
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> post : newestFirst()) {
            boolean forward = num(post.get("root_status")) != ROOT_ORIGINAL;
            if (forward == (type == 1) && num(post.get("created_at")) <= start && hotValue(post) > 0) {
                hot.add(post);
            }
        }
        hot.sort((a, b) -> Long.compare(hotValue(b), hotValue(a)));
        int offset = intOf(q.get("page"), 0);
        int n = intOf(q.get("num"), 20);
        int from = Math.min(hot.size(), offset);
        int to = Math.min(hot.size(), from + n);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> post : hot.subList(from, to)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("microblog", view(post));
            item.put("hot_value", hotValue(post));
            items.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", items);
        r.put("start_time", start);
        r.put("finish", to >= hot.size());
        return r;
    }

    private static long hotValue(Map<String, Object> post) {
        return 10 * num(post.get("retweet_num")) + num(post.get("glance_num"));
    }

    /** The topics (#name#) of the posts, the most used first. */
    private Object topics(Map<String, String> q) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (Map<String, Object> post : newestFirst()) {
            if (q.get("scope_id") != null && !q.get("scope_id").equals(str(post.get("scope_id")))) {
                continue;
            }
            String[] parts = str(post.get("content")).split("#", -1);
            for (int i = 1; i < parts.length - 1; i += 2) {
                if (!parts[i].isEmpty()) {
                    uses.merge(parts[i], 1, Integer::sum);
                }
            }
        }
        List<String> names = new ArrayList<>(uses.keySet());
        names.sort((a, b) -> uses.get(b) - uses.get(a));
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", names.get(i));
            t.put("tid", i + 1);
            t.put("name", names.get(i));
            items.add(t);
        }
        Map<String, String> pageQ = new HashMap<>(q);
        int n = intOf(pageQ.get("num"), 20);
        int from = Math.min(items.size(), Math.max(0, intOf(pageQ.get("page"), 0)) * n);
        int to = Math.min(items.size(), from + n);
        return page(new ArrayList<>(items.subList(from, to)), items.size(), to >= items.size());
    }

    private Object vote(String[] p, Map<String, Object> req, long uid) {
        if (p.length == 1) {
            List<?> its = list(req.get("items"));
            if (str(req.get("title")).trim().isEmpty() || its.size() < 2) {
                throw new Refused(400, "MBLOG_VOTE_INVALID", "a vote needs a title and two items");
            }
            String id = String.valueOf(nextVoteId++);
            Map<String, Object> vote = new LinkedHashMap<>(req);
            vote.put("id", id);
            vote.put("uid", uid);
            List<Object> items = new ArrayList<>();
            Map<Long, Set<Long>> box = new LinkedHashMap<>();
            for (Object o : its) {
                Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
                long itemId = nextItemId++;
                item.put("it_id", itemId);
                items.add(item);
                box.put(itemId, new HashSet<Long>());
            }
            vote.put("items", items);
            votes.put(id, vote);
            ballots.put(id, box);
            return vote;
        }
        if ("infos".equals(p[1])) {
            List<Object> infos = new ArrayList<>();
            for (Object id : list(req.get("object_ids"))) {
                if (votes.containsKey(String.valueOf(id))) {
                    infos.add(voteInfo(String.valueOf(id), uid));
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("count", infos.size());
            r.put("items", infos);
            return r;
        }
        String id = p[1];
        Map<String, Object> vote = votes.get(id);
        if (vote == null) {
            return null;
        }
        Map<Long, Set<Long>> box = ballots.get(id);
        for (Set<Long> voters : box.values()) {
            if (voters.contains(uid)) {
                throw new Refused(403, "MBLOG_VOTED", "voted already");
            }
        }
        long deadline = num(vote.get("dead_line"));
        if (deadline > 0 && deadline < System.currentTimeMillis()) {
            throw new Refused(403, "MBLOG_VOTE_CLOSED", "the vote is over");
        }
        List<?> chosen = list(req.get("it_ids"));
        if (chosen.isEmpty() || (num(vote.get("vote_type")) != 1 && chosen.size() > 1)) {
            throw new Refused(400, "MBLOG_VOTE_CHOICE", "choose one item (several where the vote allows)");
        }
        for (Object o : chosen) {
            if (!box.containsKey(Long.parseLong(o.toString()))) {
                throw new Refused(400, "MBLOG_VOTE_ITEM", "no item " + o);
            }
        }
        for (Object o : chosen) {
            box.get(Long.parseLong(o.toString())).add(uid);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", results(id, uid));
        return r;
    }

    private Map<String, Object> voteInfo(String id, long uid) {
        Map<String, Object> vote = new LinkedHashMap<>(votes.get(id));
        Set<Long> joined = new HashSet<>();
        int count = 0;
        for (Set<Long> voters : ballots.get(id).values()) {
            joined.addAll(voters);
            count += voters.size();
        }
        vote.put("join_num", joined.size());
        vote.put("votes_count", count);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("vote", vote);
        // the results are shown to those who voted
        r.put("results", joined.contains(uid) ? results(id, uid) : new ArrayList<>());
        return r;
    }

    private List<Object> results(String id, long uid) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : ballots.get(id).entrySet()) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("it_id", e.getKey());
            r.put("num", e.getValue().size());
            r.put("voted", e.getValue().contains(uid));
            out.add(r);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(byte[] body) throws IOException {
        return body == null || body.length == 0 ? new LinkedHashMap<String, Object>() : MAPPER.readValue(body, Map.class);
    }

    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : Collections.emptyList();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).longValue() : Long.parseLong(o.toString());
    }

    private static int intOf(String s, int def) {
        return s == null || s.isEmpty() ? def : Integer.parseInt(s);
    }

    private static long longOf(String s, long def) {
        return s == null || s.isEmpty() ? def : Long.parseLong(s);
    }

    private static class Refused extends RuntimeException {
        final int status;
        final String code;

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
