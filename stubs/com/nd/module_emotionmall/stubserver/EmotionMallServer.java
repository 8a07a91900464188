/*
 * Stand-in for the emotion mall service that com.nd.module_emotionmall calls: a small HTTP server
 * on 127.0.0.1 serving the endpoints of EmotionMallHttpCom, EmotionMallOperator and the download
 * thread, with all data in memory. It does the service's work: the packages added to it are listed
 * page by page ($offset/$limit, newest added last), each with its description and its emotion
 * codes; a package's files (its zip, cover, banner) are downloaded whole or from a byte offset
 * (Range "bytes=N-", answered 206 with the rest); an emotion's image is served by its code. Each
 * user keeps favourite emotion codes: adding one twice answers IME/FAV_EMOT_DUPLICATE, deleting
 * takes a list of codes, the list pages by $offset/$limit.
 *
 * A favourite's user is the signed-in caller whose MAC Authorization the request carries
 * (StubHttp.callerUid); without one, 401. Start:
 * EmotionMallServer.start(0) (0 = any port); the component's EMOTIONMALL_ENVKEY service property
 * (${EmotionMallBaseUrl}/v0.3 in app/service.json) points at getBaseUrl() + "/v0.3".
 */
package com.nd.module_emotionmall.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionMallServer {

    /** Path prefix of the service's version, as in the mall's own addresses. */
    public static final String VERSION = "/v0.3";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final HttpServer server;
    /** pkg_id -> description (pkg_id, pkg_name, type, label, intro, version, smiley_ext) */
    private final Map<String, Map<String, Object>> packages = new LinkedHashMap<String, Map<String, Object>>();
    /** pkg_id -> emotion codes */
    private final Map<String, List<String>> emotions = new HashMap<String, List<String>>();
    /** pkg_id -> file kind (zip, cover, banner) -> bytes */
    private final Map<String, Map<String, byte[]>> files = new HashMap<String, Map<String, byte[]>>();
    /** emotion code -> image */
    private final Map<String, byte[]> emotionImages = new HashMap<String, byte[]>();
    /** uid -> favourite codes, oldest first */
    private final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
    private int downloads;

    private EmotionMallServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static EmotionMallServer start(int port) throws IOException {
        EmotionMallServer s = new EmotionMallServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a package with its emotion codes ("[pkg:emot]") and its zip. */
    public synchronized void addPackage(String pkgId, String name, String label, String intro, int version,
                                        String smileyExt, List<String> codes, byte[] zip) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("pkg_id", pkgId);
        p.put("pkg_name", name);
        p.put("type", "2");
        p.put("label", label);
        p.put("intro", intro);
        p.put("version", version);
        p.put("smiley_ext", smileyExt);
        packages.put(pkgId, p);
        emotions.put(pkgId, new ArrayList<String>(codes));
        Map<String, byte[]> f = new HashMap<String, byte[]>();
        f.put("zip", zip);
        files.put(pkgId, f);
    }

    /** Sets a package's cover or banner picture. */
    public synchronized void setPackageFile(String pkgId, String kind, byte[] bytes) {
        files.get(pkgId).put(kind, bytes);
    }

    public synchronized void setEmotionImage(String code, byte[] bytes) {
        emotionImages.put(code, bytes);
    }

    /** How many package files were sent (whole or in part). */
    public synchronized int getDownloadCount() {
        return downloads;
    }

    public synchronized List<String> getFavourites(String uid) {
        return new ArrayList<String>(favouritesOf(uid));
    }

    private List<String> favouritesOf(String uid) {
        List<String> l = favourites.get(uid);
        if (l == null) {
            l = new ArrayList<String>();
            favourites.put(uid, l);
        }
        return l;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (!path.startsWith(VERSION + "/")) {
                send(ex, 404, error("IME/NOT_FOUND", "no such resource"));
                return;
            }
            String[] parts = path.substring(VERSION.length()).replaceAll("^/+|/+$", "").split("/");
            for (int i = 0; i < parts.length; i++) {
                parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            }
            if ("packages".equals(parts[0]) && "GET".equals(method)) {
                packages(ex, parts, query);
            } else if ("emot".equals(parts[0]) && parts.length == 1 && "GET".equals(method)) {
                byte[] image = emotionImages.get(query.get("code"));
                if (image == null) {
                    send(ex, 404, error("IME/EMOT_NOT_FOUND", "no such emotion"));
                } else {
                    sendBytes(ex, 200, "image/png", image, 0);
                }
            } else if ("fav".equals(parts[0]) && parts.length >= 2 && "emotions".equals(parts[1])) {
                favourites(ex, parts, method, query);
            } else {
                send(ex, 404, error("IME/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("IME/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private void packages(HttpExchange ex, String[] parts, Map<String, String> query) throws IOException {
        if (parts.length == 1) {
            List<Object> all = new ArrayList<Object>(packages.values());
            int offset = intOf(query.get("$offset"), 0);
            int limit = intOf(query.get("$limit"), 20);
            int from = Math.max(0, Math.min(offset, all.size()));
            int to = Math.max(from, Math.min(from + Math.max(limit, 0), all.size()));
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("total", all.size());
            r.put("items", new ArrayList<Object>(all.subList(from, to)));
            send(ex, 200, r);
            return;
        }
        String pkgId = parts[1];
        if (!packages.containsKey(pkgId)) {
            send(ex, 404, error("IME/PACKAGE_NOT_FOUND", "no such package"));
        } else if (parts.length == 2) {
            send(ex, 200, packages.get(pkgId));
        } else if (parts.length == 3 && "emotions".equals(parts[2])) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("items", emotions.get(pkgId));
            send(ex, 200, r);
        } else if (parts.length == 4 && "files".equals(parts[2])) {
            byte[] bytes = files.get(pkgId).get(parts[3]);
            if (bytes == null) {
                send(ex, 404, error("IME/FILE_NOT_FOUND", "no such file"));
                return;
            }
            int from = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches()) {
                from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
            }
            if ("zip".equals(parts[3])) {
                downloads++;
            }
            sendBytes(ex, from > 0 ? 206 : 200, "zip".equals(parts[3]) ? "application/zip" : "image/png", bytes, from);
        } else {
            send(ex, 404, error("IME/NOT_FOUND", "no such resource"));
        }
    }

    private void favourites(HttpExchange ex, String[] parts, String method, Map<String, String> query) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            send(ex, 401, error("IME/UNAUTHORIZED", "no signed-in user"));
            return;
        }
        String me = String.valueOf(caller);
        List<String> mine = favouritesOf(me);
        if (parts.length == 2 && "GET".equals(method)) {
            int offset = intOf(query.get("$offset"), 0);
            int limit = intOf(query.get("$limit"), 20);
            int from = Math.max(0, Math.min(offset, mine.size()));
            int to = Math.max(from, Math.min(from + Math.max(limit, 0), mine.size()));
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("items", new ArrayList<String>(mine.subList(from, to)));
            send(ex, 200, r);
        } else if (parts.length == 2 && "POST".equals(method)) {
            Map<?, ?> body = JSON.readValue(readBody(ex), Map.class);
            Object code = body.get("code");
            if (code == null) {
                Object md5 = body.get("dentry_md5");
                if (md5 == null) {
                    send(ex, 400, error("IME/INVALID_ARGUMENT", "code or dentry_md5 is needed"));
                    return;
                }
                code = "[md5:" + md5 + "]";
            }
            if (mine.contains(String.valueOf(code))) {
                send(ex, 400, error("IME/FAV_EMOT_DUPLICATE", "already a favourite"));
                return;
            }
            mine.add(String.valueOf(code));
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("code", code);
            send(ex, 200, r);
        } else if (parts.length == 4 && "actions".equals(parts[2]) && "delete".equals(parts[3]) && "POST".equals(method)) {
            Map<?, ?> body = JSON.readValue(readBody(ex), Map.class);
            Object codes = body.get("codes");
            if (codes instanceof List) {
                for (Object c : (List<?>) codes) {
                    mine.remove(String.valueOf(c));
                }
            }
            send(ex, 200, new LinkedHashMap<String, Object>());
        } else {
            send(ex, 404, error("IME/NOT_FOUND", "no such resource"));
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] b = readBytes(ex.getRequestBody());
        return b.length == 0 ? "{}".getBytes("UTF-8") : b;
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes, int from) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (status == 206) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        int length = bytes.length - from;
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes, from, length);
        os.close();
    }
}
