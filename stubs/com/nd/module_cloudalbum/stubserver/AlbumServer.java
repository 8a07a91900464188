/*
 * Stand-in for the cloud album service that com.nd.module_cloudalbum calls (CloudalbumHttpCom,
 * GetSessionDao): a small HTTP server on 127.0.0.1 serving those endpoints under /v0.1, with all
 * data in memory. It does the service's work: each user has albums (category 0 normal, 1 default,
 * 2 template, 3 portrait; the default and the portrait album are made with the user's first album
 * list); the signed-in user creates, renames and deletes (with their photos) his
 * own albums and adds photos to them (an image referring to a content-service file,
 * "dentry://id"; an album without a cover takes its first photo's image); photos page by
 * $offset/$limit and order_by ("time desc", "like asc", ...), get likes (one per user), comments
 * and download counts; the timeline lists a user's photos newest first from offset_id; the
 * session endpoint hands out content-service sessions (with the user's upload path) for uploads;
 * a user's portrait (set from one of his photos) is served by /users/{uid}/actions/portray as a
 * redirect to its file on the content service (setContentBaseUrl); /tasks/{task} answers the status
 * of the caller's task (setTaskStatus).
 * Another user's data is read with u=uid; writes are the caller's own (403 else).
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid);
 * without one, 401, except for a portrait's image (what an image loader fetches). Start:
 * AlbumServer.start(0) (0 = any port); the component's CLOUDALBUM_ENVKEY service property (the
 * SDK's base URL) points at getBaseUrl().
 */
package com.nd.module_cloudalbum.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AlbumServer {

    private static final String PREFIX = "/v0.1";
    /** the albums every user has */
    public static final String DEFAULT_ALBUM_TITLE = "默认相册";
    public static final String PORTRAIT_ALBUM_TITLE = "我的头像";
    private static final ObjectMapper JSON = new ObjectMapper();
    /** how long a content-service session lasts */
    private static final long SESSION_MILLIS = 60 * 60 * 1000L;

    private final HttpServer server;
    /** the caller of the request being handled (handle is synchronized) */
    private String currentUid;
    private volatile String contentBaseUrl;
    private long clock = System.currentTimeMillis();

    /** album_id -> album {album_id, title, category, user_id, create_time, image?, template_album_id?} */
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<String, Map<String, Object>>();
    /** photo_id -> photo {photo_id, album_id, title, description, create_time, image, user_id} */
    private final Map<String, Map<String, Object>> photos = new LinkedHashMap<String, Map<String, Object>>();
    /** photo_id -> uids that like it, in order */
    private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    /** photo_id -> comments, oldest first {comment_id, author, description, create_time} */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, Integer> downloads = new HashMap<String, Integer>();
    /** uid -> portrait {origin: photo, small: image} */
    private final Map<String, Map<String, Object>> portraits = new HashMap<String, Map<String, Object>>();
    /** uid + ":" + task (e.g. selfie) -> the status of the user's task */
    private final Map<String, Integer> tasks = new HashMap<String, Integer>();
    /** sessions given out, session -> uid */
    private final Map<String, String> sessions = new HashMap<String, String>();

    private AlbumServer(int port) throws IOException {
        server = StubHttp.open(port, PREFIX + "/", this::handle);
    }

    public static AlbumServer start(int port) throws IOException {
        AlbumServer s = new AlbumServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The service address, e.g. http://127.0.0.1:1234/v0.1 (the SDK appends "/albums" etc.). */
    public String getBaseUrl() {
        return StubHttp.baseUrl(server) + PREFIX;
    }

    /** The content service address (ending in "/") that portrait redirects point into. */
    public void setContentBaseUrl(String url) {
        contentBaseUrl = url;
    }

    /** Adds an album of a user; returns its id. */
    public synchronized String addAlbum(String uid, String title, int category) {
        Map<String, Object> album = newAlbum(uid, title, category);
        return (String) album.get("album_id");
    }

    /** Adds a photo to an album, its image the content-service file dentryId; returns its id. */
    public synchronized String addPhoto(String albumId, String title, String dentryId) {
        Map<String, Object> image = new LinkedHashMap<String, Object>();
        image.put("src", "dentry://" + dentryId);
        Map<String, Object> photo = newPhoto(albumId, title, "", image);
        return (String) photo.get("photo_id");
    }

    /** A user likes a photo, as that user's like request does. */
    public synchronized void like(String photoId, String uid) {
        likesOf(photoId).add(uid);
    }

    /** Sets the status of a user's task (the erp "selfie" task); 0 until set. */
    public synchronized void setTaskStatus(String uid, String task, int status) {
        tasks.put(uid + ":" + task, status);
    }

    /** Titles of a user's albums, in the order they were made. */
    public synchronized List<String> albumTitles(String uid) {
        ensureOwnAlbums(uid);
        List<String> titles = new ArrayList<String>();
        for (Map<String, Object> a : albums.values()) {
            if (uid.equals(a.get("user_id"))) {
                titles.add((String) a.get("title"));
            }
        }
        return titles;
    }

    /** Titles of an album's photos. */
    public synchronized List<String> photoTitles(String albumId) {
        List<String> titles = new ArrayList<String>();
        for (Map<String, Object> p : photos.values()) {
            if (albumId.equals(p.get("album_id"))) {
                titles.add((String) p.get("title"));
            }
        }
        return titles;
    }

    /** The uid a session was given to, null for an unknown one. */
    public synchronized String sessionUser(String session) {
        return sessions.get(session);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(PREFIX.length());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            long caller = StubHttp.callerUid(ex);
            if (caller < 0 && !"users".equals(parts[0])) {
                StubHttp.sendUnauthorized(ex);
                return;
            }
            currentUid = String.valueOf(caller);
            String owner = query.containsKey("u") && !query.get("u").isEmpty() ? query.get("u") : currentUid;
            Object body = readBody(ex);
            if ("session".equals(parts[0]) && "GET".equals(method)) {
                send(ex, 200, session());
            } else if ("albums".equals(parts[0])) {
                albums(ex, method, parts, query, owner, body);
            } else if ("photos".equals(parts[0])) {
                photos(ex, method, parts, query, owner, body);
            } else if ("timeline".equals(parts[0]) && "GET".equals(method)) {
                send(ex, 200, timeline(owner, query));
            } else if ("tasks".equals(parts[0]) && parts.length == 2 && "GET".equals(method)) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                Integer status = tasks.get(currentUid + ":" + parts[1]);
                r.put("status", status == null ? 0 : status);
                send(ex, 200, r);
            } else if ("portraits".equals(parts[0]) && "GET".equals(method)) {
                Map<String, Object> portrait = portraits.get(owner);
                if (portrait == null) {
                    send(ex, 404, error("CLOUDALBUM/PORTRAIT_NOT_FOUND", "no portrait"));
                } else {
                    send(ex, 200, ext(asMap(portrait.get("origin"))));
                }
            } else if ("portraits".equals(parts[0]) && "POST".equals(method)) {
                setPortrait(ex, asMap(body));
            } else if ("users".equals(parts[0]) && parts.length == 4 && "portray".equals(parts[3]) && "GET".equals(method)) {
                portray(ex, URLDecoder.decode(parts[1], "UTF-8"), query.get("size"));
            } else {
                send(ex, 404, error("CLOUDALBUM/NOT_FOUND", "no such resource: " + method + " " + path));
            }
        } catch (Exception e) {
            send(ex, 500, error("CLOUDALBUM/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private Map<String, Object> session() {
        String session = UUID.randomUUID().toString();
        sessions.put(session, currentUid);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("session", session);
        r.put("path", "/cloudalbum/" + currentUid);
        r.put("expire_at", System.currentTimeMillis() + SESSION_MILLIS);
        return r;
    }

    private void albums(HttpExchange ex, String method, String[] parts, Map<String, String> query, String owner,
                        Object body) throws IOException {
        if (parts.length == 1 && "GET".equals(method)) {
            ensureOwnAlbums(owner);
            List<Object> items = new ArrayList<Object>();
            String category = query.get("category");
            for (Map<String, Object> a : albums.values()) {
                if (owner.equals(a.get("user_id"))
                        && (category == null || category.isEmpty() || category.equals(String.valueOf(a.get("category"))))) {
                    items.add(a);
                }
            }
            send(ex, 200, page(items, query));
        } else if (parts.length == 1 && "POST".equals(method)) {
            Map<String, Object> in = asMap(body);
            String title = in.get("title") == null ? "" : String.valueOf(in.get("title")).trim();
            if (title.isEmpty()) {
                send(ex, 400, error("CLOUDALBUM/INVALID_ARGUMENT", "title is required"));
                return;
            }
            int category = in.get("category") instanceof Number ? ((Number) in.get("category")).intValue() : 0;
            send(ex, 201, newAlbum(currentUid, title, category));
        } else if (parts.length == 2 && "interactions".equals(parts[1]) && "PATCH".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            for (Object id : asList(asMap(body).get("album_ids"))) {
                if (albums.containsKey(String.valueOf(id))) {
                    Map<String, Object> r = new LinkedHashMap<String, Object>();
                    int count = 0;
                    int like = 0;
                    for (Map<String, Object> p : photos.values()) {
                        if (id.equals(p.get("album_id"))) {
                            count++;
                            like += likesOf((String) p.get("photo_id")).size();
                        }
                    }
                    r.put("album_id", id);
                    r.put("photo", count);
                    r.put("like", like);
                    items.add(r);
                }
            }
            send(ex, 200, items(items));
        } else if (parts.length == 2) {
            Map<String, Object> album = albums.get(parts[1]);
            if (album == null) {
                send(ex, 404, error("CLOUDALBUM/ALBUM_NOT_FOUND", "album not found"));
            } else if (!currentUid.equals(album.get("user_id"))) {
                send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "not your album"));
            } else if ("DELETE".equals(method)) {
                if (((Number) album.get("category")).intValue() != 0) {
                    send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "only normal albums can be deleted"));
                    return;
                }
                albums.remove(parts[1]);
                for (String photoId : new ArrayList<String>(photos.keySet())) {
                    if (parts[1].equals(photos.get(photoId).get("album_id"))) {
                        removePhoto(photoId);
                    }
                }
                send(ex, 200, album);
            } else if ("PATCH".equals(method)) {
                Map<String, Object> in = asMap(body);
                if (in.containsKey("title")) {
                    String title = String.valueOf(in.get("title")).trim();
                    if (title.isEmpty()) {
                        send(ex, 400, error("CLOUDALBUM/INVALID_ARGUMENT", "title is required"));
                        return;
                    }
                    album.put("title", title);
                }
                if (in.get("image") != null) {
                    album.put("image", in.get("image"));
                }
                send(ex, 200, album);
            } else {
                send(ex, 405, error("CLOUDALBUM/METHOD_NOT_ALLOWED", method));
            }
        } else {
            send(ex, 404, error("CLOUDALBUM/NOT_FOUND", "no such resource"));
        }
    }

    private void photos(HttpExchange ex, String method, String[] parts, Map<String, String> query, String owner,
                        Object body) throws IOException {
        if (parts.length == 1 && "GET".equals(method)) {
            send(ex, 200, page(new ArrayList<Object>(photosOf(owner, query)), query));
        } else if (parts.length == 2 && "exts".equals(parts[1]) && "GET".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> p : photosOf(owner, query)) {
                items.add(ext(p));
            }
            send(ex, 200, page(items, query));
        } else if (parts.length == 1 && "POST".equals(method)) {
            Map<String, Object> in = asMap(body);
            Map<String, Object> album = albums.get(String.valueOf(in.get("album_id")));
            Map<String, Object> image = asMap(in.get("image"));
            if (album == null) {
                send(ex, 404, error("CLOUDALBUM/ALBUM_NOT_FOUND", "album not found"));
            } else if (!currentUid.equals(album.get("user_id"))) {
                send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "not your album"));
            } else if (image.get("src") == null || String.valueOf(image.get("src")).isEmpty()) {
                send(ex, 400, error("CLOUDALBUM/INVALID_ARGUMENT", "image.src is required"));
            } else {
                send(ex, 201, newPhoto((String) album.get("album_id"), (String) in.get("title"),
                        (String) in.get("description"), image));
            }
        } else if (parts.length == 1 && "PATCH".equals(method)) {
            List<Object> ids = asList(asMap(body).get("photo_ids"));
            for (Object id : ids) {
                Map<String, Object> p = photos.get(String.valueOf(id));
                if (p != null && !currentUid.equals(p.get("user_id"))) {
                    send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "not your photo"));
                    return;
                }
            }
            for (Object id : ids) {
                removePhoto(String.valueOf(id));
            }
            send(ex, 200, new LinkedHashMap<String, Object>());
        } else if (parts.length == 2 && "interactions".equals(parts[1]) && "PATCH".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            for (Object id : asList(asMap(body).get("photo_ids"))) {
                if (photos.containsKey(String.valueOf(id))) {
                    items.add(interaction(String.valueOf(id)));
                }
            }
            send(ex, 200, items(items));
        } else if (parts.length >= 2) {
            String photoId = URLDecoder.decode(parts[1], "UTF-8");
            Map<String, Object> photo = photos.get(photoId);
            if (photo == null) {
                send(ex, 404, error("CLOUDALBUM/PHOTO_NOT_FOUND", "photo not found"));
            } else if (parts.length == 2 && "PATCH".equals(method)) {
                if (!currentUid.equals(photo.get("user_id"))) {
                    send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "not your photo"));
                    return;
                }
                Map<String, Object> in = asMap(body);
                if (in.containsKey("title")) {
                    photo.put("title", in.get("title"));
                }
                if (in.containsKey("description")) {
                    photo.put("description", in.get("description"));
                }
                Object albumId = in.get("album_id");
                if (albumId != null && albums.containsKey(String.valueOf(albumId))
                        && currentUid.equals(albums.get(String.valueOf(albumId)).get("user_id"))) {
                    photo.put("album_id", albumId);
                }
                send(ex, 200, photo);
            } else if (parts.length == 4 && "actions".equals(parts[2]) && "download".equals(parts[3]) && "GET".equals(method)) {
                int count = downloads.containsKey(photoId) ? downloads.get(photoId) + 1 : 1;
                downloads.put(photoId, count);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("download", String.valueOf(count));
                send(ex, 200, r);
            } else if (parts.length == 3 && "likes".equals(parts[2]) && "GET".equals(method)) {
                List<Object> items = new ArrayList<Object>();
                for (String uid : likesOf(photoId)) {
                    Map<String, Object> like = new LinkedHashMap<String, Object>();
                    like.put("uri", uid);
                    like.put("photo_id", photoId);
                    items.add(like);
                }
                send(ex, 200, page(items, query));
            } else if (parts.length == 3 && "likes".equals(parts[2]) && "POST".equals(method)) {
                Map<String, Object> in = asMap(body);
                int action = in.get("action") instanceof Number ? ((Number) in.get("action")).intValue() : 1;
                if (action == 1) {
                    likesOf(photoId).add(currentUid);
                } else {
                    likesOf(photoId).remove(currentUid);
                }
                send(ex, 200, in);
            } else if (parts.length == 3 && "comments".equals(parts[2]) && "GET".equals(method)) {
                List<Object> items = new ArrayList<Object>(commentsOf(photoId));
                Collections.reverse(items);
                send(ex, 200, page(items, query));
            } else if (parts.length == 3 && "comments".equals(parts[2]) && "POST".equals(method)) {
                Map<String, Object> in = asMap(body);
                String text = in.get("description") == null ? "" : String.valueOf(in.get("description")).trim();
                if (text.isEmpty()) {
                    send(ex, 400, error("CLOUDALBUM/INVALID_ARGUMENT", "description is required"));
                    return;
                }
                Map<String, Object> comment = new LinkedHashMap<String, Object>();
                comment.put("comment_id", UUID.randomUUID().toString());
                comment.put("author", currentUid);
                comment.put("description", text);
                comment.put("create_time", now());
                commentsOf(photoId).add(comment);
                send(ex, 201, comment);
            } else if (parts.length == 4 && "comments".equals(parts[2]) && "DELETE".equals(method)) {
                Map<String, Object> found = null;
                for (Map<String, Object> c : commentsOf(photoId)) {
                    if (parts[3].equals(c.get("comment_id"))) {
                        found = c;
                    }
                }
                if (found == null) {
                    send(ex, 404, error("CLOUDALBUM/COMMENT_NOT_FOUND", "comment not found"));
                } else if (!currentUid.equals(found.get("author")) && !currentUid.equals(photo.get("user_id"))) {
                    send(ex, 403, error("CLOUDALBUM/FORBIDDEN", "not your comment"));
                } else {
                    commentsOf(photoId).remove(found);
                    send(ex, 200, found);
                }
            } else {
                send(ex, 404, error("CLOUDALBUM/NOT_FOUND", "no such resource"));
            }
        } else {
            send(ex, 404, error("CLOUDALBUM/NOT_FOUND", "no such resource"));
        }
    }

    private void setPortrait(HttpExchange ex, Map<String, Object> in) throws IOException {
        Map<String, Object> origin = asMap(in.get("origin"));
        Map<String, Object> photo = photos.get(String.valueOf(origin.get("photo_id")));
        if (photo == null) {
            send(ex, 404, error("CLOUDALBUM/PHOTO_NOT_FOUND", "photo not found"));
            return;
        }
        Map<String, Object> portrait = new LinkedHashMap<String, Object>();
        portrait.put("origin", photo);
        portrait.put("small", in.get("small") != null ? in.get("small") : photo.get("image"));
        portraits.put(currentUid, portrait);
        for (Map<String, Object> a : albums.values()) {
            if (currentUid.equals(a.get("user_id")) && ((Number) a.get("category")).intValue() == 3) {
                a.put("image", portrait.get("small"));
            }
        }
        send(ex, 200, portrait);
    }

    /**
     * Redirects to the file of a user's portrait on the content service: size "origin" the photo's
     * image, else the small image.
     */
    private void portray(HttpExchange ex, String uid, String size) throws IOException {
        Map<String, Object> portrait = portraits.get(uid);
        Object image = null;
        if (portrait != null) {
            image = "origin".equals(size) ? asMap(portrait.get("origin")).get("image") : portrait.get("small");
        }
        String src = image == null ? null : String.valueOf(asMap(image).get("src"));
        if (src == null || !src.startsWith("dentry://") || contentBaseUrl == null) {
            send(ex, 404, error("CLOUDALBUM/PORTRAIT_NOT_FOUND", "no portrait"));
            return;
        }
        ex.getResponseHeaders().set("Location", contentBaseUrl + "download?dentryId=" + src.substring("dentry://".length()));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** The owner's photos, newest first, from offset_id on (exclusive). */
    private Map<String, Object> timeline(String owner, Map<String, String> query) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : photos.values()) {
            if (owner.equals(p.get("user_id"))) {
                all.add(p);
            }
        }
        Collections.reverse(all);
        int from = 0;
        String offsetId = query.get("offset_id");
        if (offsetId != null) {
            for (int i = 0; i < all.size(); i++) {
                if (offsetId.equals(all.get(i).get("photo_id"))) {
                    from = i + 1;
                }
            }
        }
        int limit = intOf(query.get("$limit"), 20);
        List<Object> items = new ArrayList<Object>();
        for (int i = from; i < all.size() && items.size() < limit; i++) {
            items.add(ext(all.get(i)));
        }
        Map<String, Object> r = items(items);
        r.put("total", all.size());
        return r;
    }

    private List<Map<String, Object>> photosOf(String owner, Map<String, String> query) {
        String albumId = query.get("album_id");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : photos.values()) {
            if (albumId != null && !albumId.isEmpty() ? albumId.equals(p.get("album_id")) : owner.equals(p.get("user_id"))) {
                list.add(p);
            }
        }
        String order = query.get("order_by");
        if (order != null && !order.isEmpty()) {
            String[] o = order.trim().split("\\s+");
            final String key = o[0];
            final boolean desc = o.length > 1 && "desc".equalsIgnoreCase(o[1]);
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    long x = orderValue(a, key);
                    long y = orderValue(b, key);
                    int c = x < y ? -1 : (x == y ? 0 : 1);
                    return desc ? -c : c;
                }
            });
        }
        return list;
    }

    private long orderValue(Map<String, Object> photo, String key) {
        String id = (String) photo.get("photo_id");
        if ("like".equals(key)) {
            return likesOf(id).size();
        } else if ("comment".equals(key)) {
            return commentsOf(id).size();
        } else if ("download".equals(key)) {
            return downloads.containsKey(id) ? downloads.get(id) : 0;
        }
        return ((Number) photo.get("seq")).longValue();
    }

    /** A photo with its interaction and its three latest comments. */
    private Map<String, Object> ext(Map<String, Object> photo) {
        String id = (String) photo.get("photo_id");
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("photo", publicPhoto(photo));
        r.put("interaction", interaction(id));
        List<Map<String, Object>> all = commentsOf(id);
        List<Object> latest = new ArrayList<Object>();
        for (int i = all.size() - 1; i >= 0 && latest.size() < 3; i--) {
            latest.add(all.get(i));
        }
        r.put("comment", latest);
        return r;
    }

    private Map<String, Object> interaction(String photoId) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("photo_id", photoId);
        r.put("like", likesOf(photoId).size());
        r.put("comment", commentsOf(photoId).size());
        r.put("download", downloads.containsKey(photoId) ? downloads.get(photoId) : 0);
        r.put("liked", likesOf(photoId).contains(currentUid) ? 1 : 0);
        return r;
    }

    /** Makes a user's default and portrait album when he has none. */
    private void ensureOwnAlbums(String uid) {
        boolean hasDefault = false;
        boolean hasPortrait = false;
        for (Map<String, Object> a : albums.values()) {
            if (uid.equals(a.get("user_id"))) {
                int category = ((Number) a.get("category")).intValue();
                hasDefault |= category == 1;
                hasPortrait |= category == 3;
            }
        }
        if (!hasDefault) {
            newAlbum(uid, DEFAULT_ALBUM_TITLE, 1);
        }
        if (!hasPortrait) {
            newAlbum(uid, PORTRAIT_ALBUM_TITLE, 3);
        }
    }

    private Map<String, Object> newAlbum(String uid, String title, int category) {
        Map<String, Object> album = new LinkedHashMap<String, Object>();
        album.put("album_id", UUID.randomUUID().toString());
        album.put("title", title);
        album.put("category", category);
        album.put("user_id", uid);
        album.put("create_time", now());
        albums.put((String) album.get("album_id"), album);
        return album;
    }

    private Map<String, Object> newPhoto(String albumId, String title, String description, Map<String, Object> image) {
        Map<String, Object> album = albums.get(albumId);
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("photo_id", UUID.randomUUID().toString());
        photo.put("album_id", albumId);
        photo.put("title", title);
        photo.put("description", description);
        photo.put("create_time", now());
        photo.put("image", image);
        photo.put("user_id", album.get("user_id"));
        photo.put("seq", clock++);
        photos.put((String) photo.get("photo_id"), photo);
        if (album.get("image") == null) {
            album.put("image", image);
        }
        return publicPhoto(photo);
    }

    private static Map<String, Object> publicPhoto(Map<String, Object> photo) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(photo);
        r.remove("seq");
        r.remove("user_id");
        return r;
    }

    private void removePhoto(String photoId) {
        Map<String, Object> photo = photos.remove(photoId);
        likes.remove(photoId);
        comments.remove(photoId);
        downloads.remove(photoId);
        if (photo == null) {
            return;
        }
        Map<String, Object> album = albums.get(photo.get("album_id"));
        if (album != null && album.get("image") != null && album.get("image").equals(photo.get("image"))) {
            album.remove("image");
            for (Map<String, Object> p : photos.values()) {
                if (photo.get("album_id").equals(p.get("album_id"))) {
                    album.put("image", p.get("image"));
                    break;
                }
            }
        }
    }

    private Set<String> likesOf(String photoId) {
        Set<String> set = likes.get(photoId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            likes.put(photoId, set);
        }
        return set;
    }

    private List<Map<String, Object>> commentsOf(String photoId) {
        List<Map<String, Object>> list = comments.get(photoId);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            comments.put(photoId, list);
        }
        return list;
    }

    private static Map<String, Object> page(List<Object> all, Map<String, String> query) {
        int offset = Math.max(0, intOf(query.get("$offset"), 0));
        int limit = Math.max(0, intOf(query.get("$limit"), 20));
        List<Object> items = new ArrayList<Object>();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        Map<String, Object> r = items(items);
        r.put("total", all.size());
        return r;
    }

    private static Map<String, Object> items(List<Object> items) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    private static Object readBody(HttpExchange ex) throws IOException {
        byte[] data = readBytes(ex.getRequestBody());
        if (data.length == 0) {
            return null;
        }
        try {
            return JSON.readValue(data, Object.class);
        } catch (IOException e) {
            return null;
        }
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
