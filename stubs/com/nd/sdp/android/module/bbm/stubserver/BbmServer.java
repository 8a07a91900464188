/*
 * Stand-in for the campus mutual-help (bbm) service that com.nd.sdp.android.module.bbm calls: a
 * small HTTP server on 127.0.0.1 keeping seek-help posts ("help"), sale/skill posts ("sale") and
 * keywords in memory. Every call needs a signed-in caller (StubHttp.callerUid), else 401; the
 * caller is the author of what it posts and the one who likes.
 * - GET  api/v0.1/bbm/{help|sale}/list and /{help|sale}/{uid}/list: a page (page 1-based, size)
 *   of open posts, newest first, filtered by the author's sex and grade, reward_type and keywords
 *   (ids, comma separated, any of them); {count, page, size, items}.
 * - GET  api/v0.1/bbm/help/relevant/{help_id}: the other open help posts sharing a keyword.
 * - GET  api/v0.1/bbm/{help|sale}/{id}: one post (its liked flag for the caller, its remaining
 *   expire_day / expire_hour, has_relevant); DELETE closes the caller's own post (status 2).
 * - POST / PUT api/v0.1/bbm/{help|sale}: a new post by the caller / an update of the caller's post
 *   (help_id or sale_id in the body).
 * - GET / DELETE api/v0.1/bbm/sale/{id}/like: the caller likes / stops liking a sale.
 * - GET  api/v0.1/bbm/keywords/list?type=0|1,2: the keywords of those types, hottest first.
 * - POST api/v0.1/bbm/component/upload: stores the multipart "file" part as a picture and answers
 *   it as a component {component_id, cs_id, name, size, cs_path, cs_url}; a post's "components"
 *   (by component_id) are its pictures (has_image 1). GET api/v0.1/bbm/component/{id} (cs_url)
 *   answers the picture's bytes, without a caller, as image loaders ask.
 *
 * Start: BbmServer.start(0); the component's bbm_host service property (${BbmBaseUrl}) points at
 * getBaseUrl().
 */
package com.nd.sdp.android.module.bbm.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BbmServer {

    private static final Pattern PATH = Pattern.compile(
            "/api/v0\\.1/bbm/(help|sale)(?:/(relevant))?(?:/(\\d+))?(?:/(list|like))?");
    private static final long HOUR = 3600000L;

    /** A user as the posts show their author. */
    private static final class User {
        String name;
        int sex;
        int grade;
        String major;
    }

    private static final class Post {
        String kind;
        int id;
        long author;
        String subject;
        String content;
        int rewardType;
        int rewardValue;
        int saleType;
        int priceType;
        int priceValue;
        int status = 1;
        long created;
        long expires;
        List<Integer> keywords = new ArrayList<Integer>();
        List<Integer> components = new ArrayList<Integer>();
        Set<Long> likes = new HashSet<Long>();
    }

    private static final class Keyword {
        int id;
        String name;
        int type;
        int hot;
    }

    /** An uploaded picture. */
    private static final class Picture {
        int id;
        String name;
        byte[] data;
    }

    private static final Pattern COMPONENT = Pattern.compile("/api/v0\\.1/bbm/component/(upload|\\d+)");

    private final HttpServer server;
    private final Map<Integer, Picture> pictures = new LinkedHashMap<Integer, Picture>();
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Keyword> keywords = new ArrayList<Keyword>();
    private int nextId = 1;

    private BbmServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static BbmServer start(int port) throws IOException {
        BbmServer s = new BbmServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** The profile shown for a user's posts (sex 1 boy, 2 girl; grade 1..4). */
    public synchronized void setUser(long uid, String name, int sex, int grade, String major) {
        User u = new User();
        u.name = name;
        u.sex = sex;
        u.grade = grade;
        u.major = major;
        users.put(uid, u);
    }

    /** A keyword (type 0 help, 1 sale, 2 skill); returns its id. */
    public synchronized int addKeyword(String name, int type, int hot) {
        Keyword k = new Keyword();
        k.id = nextId++;
        k.name = name;
        k.type = type;
        k.hot = hot;
        keywords.add(k);
        return k.id;
    }

    /** A seek-help post by uid, open for the given days; returns its help_id. */
    public synchronized int addHelp(long uid, String subject, String content, int rewardType, int rewardValue,
                                    int days, Integer... keywordIds) {
        Post p = newPost("help", uid, subject, content, days, keywordIds);
        p.rewardType = rewardType;
        p.rewardValue = rewardValue;
        return p.id;
    }

    /** A sale post by uid (sale_type 2 is a skill); returns its sale_id. */
    public synchronized int addSale(long uid, String subject, String content, int saleType, int priceType,
                                    int priceValue, int days, Integer... keywordIds) {
        Post p = newPost("sale", uid, subject, content, days, keywordIds);
        p.saleType = saleType;
        p.priceType = priceType;
        p.priceValue = priceValue;
        return p.id;
    }

    /** A post's status as the service holds it (1 open, 2 closed). */
    public synchronized int status(String kind, int id) {
        Post p = find(kind, id);
        return p == null ? 0 : p.status;
    }

    /** How many users like a post. */
    public synchronized int likes(String kind, int id) {
        Post p = find(kind, id);
        return p == null ? 0 : p.likes.size();
    }

    private Post newPost(String kind, long uid, String subject, String content, int days, Integer[] keywordIds) {
        Post p = new Post();
        p.kind = kind;
        p.id = nextId++;
        p.author = uid;
        p.subject = subject;
        p.content = content;
        p.created = System.currentTimeMillis() + posts.size();
        p.expires = p.created + days * 24 * HOUR;
        p.keywords.addAll(Arrays.asList(keywordIds));
        posts.add(p);
        return p;
    }

    private Post find(String kind, int id) {
        for (Post p : posts) {
            if (p.kind.equals(kind) && p.id == id) {
                return p;
            }
        }
        return null;
    }

    private boolean open(Post p) {
        return p.status != 2 && p.expires > System.currentTimeMillis();
    }

    private Map<String, Object> json(Post p, long caller) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("help".equals(p.kind) ? "help_id" : "sale_id", p.id);
        m.put("subject", p.subject);
        m.put("content", p.content);
        m.put("create_time", format.format(new Date(p.created)));
        m.put("reward_type", p.rewardType);
        m.put("reward_value", p.rewardValue);
        m.put("sale_type", p.saleType);
        m.put("price_type", p.priceType);
        m.put("price_value", p.priceValue);
        m.put("status", open(p) ? 1 : 2);
        long left = Math.max(0, p.expires - System.currentTimeMillis());
        m.put("expire_day", (int) ((left + 24 * HOUR - 1) / (24 * HOUR)));
        m.put("expire_hour", (int) ((left + HOUR - 1) / HOUR));
        m.put("expire_time", format.format(new Date(p.expires)));
        m.put("like_count", p.likes.size());
        m.put("liked", p.likes.contains(caller));
        m.put("has_image", p.components.isEmpty() ? 0 : 1);
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        for (Integer c : p.components) {
            pics.add(component(pictures.get(c)));
        }
        m.put("components", pics);
        m.put("has_relevant", !relevant(p).isEmpty());
        List<Map<String, Object>> kws = new ArrayList<Map<String, Object>>();
        for (Keyword k : keywords) {
            if (p.keywords.contains(k.id)) {
                kws.add(keyword(k));
            }
        }
        m.put("keywords", kws);
        Map<String, Object> author = new LinkedHashMap<String, Object>();
        User u = users.get(p.author);
        author.put("user_id", p.author);
        author.put("user_name", u == null ? String.valueOf(p.author) : u.name);
        author.put("sex", u == null ? 0 : u.sex);
        author.put("grade", u == null ? 0 : u.grade);
        author.put("major", u == null ? null : u.major);
        m.put("author", author);
        return m;
    }

    private Map<String, Object> component(Picture c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("component_id", c.id);
        m.put("cs_id", String.valueOf(c.id));
        m.put("name", c.name);
        m.put("size", c.data.length);
        m.put("cs_path", "/bbm/" + c.id + "/" + c.name);
        m.put("cs_url", getBaseUrl() + "/api/v0.1/bbm/component/" + c.id);
        return m;
    }

    /** The multipart part with that name: its file name and bytes. */
    private static Picture part(HttpExchange ex, String name) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(StubHttp.readBytes(ex.getRequestBody()), "ISO-8859-1");
        if (at < 0) {
            return null;
        }
        for (String part : body.split("--" + Pattern.quote(type.substring(at + "boundary=".length())))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("name=\"" + Pattern.quote(name) + "\"; filename=\"([^\"]*)\"").matcher(part);
            if (headersEnd > 0 && file.find() && file.start() < headersEnd) {
                String value = part.substring(headersEnd + 4);
                Picture c = new Picture();
                c.name = file.group(1);
                c.data = value.substring(0, value.length() - (value.endsWith("\r\n") ? 2 : 0)).getBytes("ISO-8859-1");
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> keyword(Keyword k) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("keyword_id", k.id);
        m.put("name", k.name);
        m.put("type", k.type);
        m.put("hot", k.hot);
        return m;
    }

    private List<Post> relevant(Post p) {
        List<Post> list = new ArrayList<Post>();
        for (Post o : posts) {
            if (o != p && o.kind.equals(p.kind) && open(o)) {
                for (Integer k : o.keywords) {
                    if (p.keywords.contains(k)) {
                        list.add(o);
                        break;
                    }
                }
            }
        }
        return list;
    }

    private static int intOf(Map<String, String> q, String key, int def) {
        try {
            return q.get(key) == null ? def : Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean matches(Post p, Map<String, String> q) {
        User u = users.get(p.author);
        if (intOf(q, "sex", 0) != 0 && (u == null || u.sex != intOf(q, "sex", 0))) {
            return false;
        }
        if (intOf(q, "grade", 0) != 0 && (u == null || u.grade != intOf(q, "grade", 0))) {
            return false;
        }
        if (intOf(q, "reward_type", 0) != 0 && p.rewardType != intOf(q, "reward_type", 0)) {
            return false;
        }
        String kw = q.get("keywords");
        if (kw != null && !kw.isEmpty()) {
            for (String k : kw.split(",")) {
                if (p.keywords.contains(Integer.valueOf(k.trim()))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private Map<String, Object> page(List<?> all, Map<String, String> q) {
        int page = Math.max(1, intOf(q, "page", 1));
        int size = Math.max(1, intOf(q, "size", 20));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("count", all.size());
        body.put("page", page);
        body.put("size", size);
        body.put("items", all.subList(from, to));
        return body;
    }

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Matcher c = COMPONENT.matcher(path.substring(Math.max(0, path.indexOf("/api/"))));
        if (c.matches() && "GET".equals(method) && !"upload".equals(c.group(1))
                && pictures.containsKey(Integer.valueOf(c.group(1)))) {
            byte[] data = pictures.get(Integer.valueOf(c.group(1))).data;
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
            ex.close();
            return;
        }
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        if (c.matches() && "POST".equals(method) && "upload".equals(c.group(1))) {
            Picture picture = part(ex, "file");
            if (picture == null) {
                send(ex, 400, error("BBM/NO_FILE", "no file part"));
                return;
            }
            picture.id = nextId++;
            pictures.put(picture.id, picture);
            send(ex, 200, component(picture));
            return;
        }
        Map<String, String> q = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if (path.endsWith("/api/v0.1/bbm/keywords/list")) {
            Set<String> types = new HashSet<String>(Arrays.asList(String.valueOf(q.get("type")).split(",")));
            List<Keyword> found = new ArrayList<Keyword>();
            for (Keyword k : keywords) {
                if (types.contains(String.valueOf(k.type))) {
                    found.add(k);
                }
            }
            found.sort((a, b) -> Integer.compare(b.hot, a.hot));
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Keyword k : found) {
                items.add(keyword(k));
            }
            send(ex, 200, page(items, q));
            return;
        }
        Matcher m = PATH.matcher(path.substring(Math.max(0, path.indexOf("/api/"))));
        if (!m.matches()) {
            send(ex, 404, error("BBM/NOT_FOUND", path));
            return;
        }
        String kind = m.group(1);
        Integer id = m.group(3) == null ? null : Integer.valueOf(m.group(3));
        String tail = m.group(4);
        if (m.group(2) != null || "list".equals(tail)) {
            List<Post> found = new ArrayList<Post>();
            if (m.group(2) != null) {
                Post p = find(kind, id);
                if (p == null) {
                    send(ex, 404, error("BBM/NOT_FOUND", path));
                    return;
                }
                found.addAll(relevant(p));
            } else {
                for (Post p : posts) {
                    if (p.kind.equals(kind) && open(p) && (id == null || p.author == id) && matches(p, q)) {
                        found.add(p);
                    }
                }
            }
            found.sort((a, b) -> Long.compare(b.created, a.created));
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Post p : found) {
                items.add(json(p, caller));
            }
            send(ex, 200, page(items, q));
            return;
        }
        if (id == null) {
            if (!"POST".equals(method) && !"PUT".equals(method)) {
                send(ex, 405, error("BBM/METHOD_NOT_ALLOWED", method));
                return;
            }
            Map<String, Object> form = mapper.readValue(StubHttp.readText(ex.getRequestBody()), Map.class);
            Post p;
            if ("POST".equals(method)) {
                p = newPost(kind, caller, null, null, 7, new Integer[0]);
            } else {
                Object key = form.get("help".equals(kind) ? "help_id" : "sale_id");
                p = key == null ? null : find(kind, ((Number) key).intValue());
                if (p == null) {
                    send(ex, 404, error("BBM/NOT_FOUND", String.valueOf(key)));
                    return;
                }
                if (p.author != caller) {
                    send(ex, 403, error("BBM/FORBIDDEN", "not the author"));
                    return;
                }
            }
            p.subject = (String) form.get("subject");
            p.content = (String) form.get("content");
            p.rewardType = form.get("reward_type") == null ? p.rewardType : ((Number) form.get("reward_type")).intValue();
            p.rewardValue = form.get("reward_value") == null ? p.rewardValue : ((Number) form.get("reward_value")).intValue();
            p.saleType = form.get("sale_type") == null ? p.saleType : ((Number) form.get("sale_type")).intValue();
            p.priceType = form.get("price_type") == null ? p.priceType : ((Number) form.get("price_type")).intValue();
            p.priceValue = form.get("price_value") == null ? p.priceValue : ((Number) form.get("price_value")).intValue();
            if (form.get("components") instanceof List) {
                p.components.clear();
                for (Map<String, Object> pic : (List<Map<String, Object>>) form.get("components")) {
                    Object picId = pic.get("component_id");
                    if (picId instanceof Number && pictures.containsKey(((Number) picId).intValue())) {
                        p.components.add(((Number) picId).intValue());
                    }
                }
            }
            send(ex, 200, json(p, caller));
            return;
        }
        Post p = find(kind, id);
        if (p == null) {
            send(ex, 404, error("BBM/NOT_FOUND", path));
            return;
        }
        if ("like".equals(tail)) {
            if ("GET".equals(method)) {
                p.likes.add(caller);
            } else if ("DELETE".equals(method)) {
                p.likes.remove(caller);
            }
            send(ex, 200, json(p, caller));
            return;
        }
        if ("DELETE".equals(method)) {
            if (p.author != caller) {
                send(ex, 403, error("BBM/FORBIDDEN", "not the author"));
                return;
            }
            p.status = 2;
        }
        send(ex, 200, json(p, caller));
    }
}
