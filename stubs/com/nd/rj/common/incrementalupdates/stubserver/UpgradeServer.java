/*
 * Stand-in for the upgrade service that the incremental-update SDK (UpgradeImpl) and the frame's
 * update check (AppUpdateHandler) ask: a small HTTP server on 127.0.0.1 with its data in memory. It
 * holds the versions of each app (code, name, history, beta and forced flags, the full package and
 * patches from a given md5 of an older package) and does the service's work:
 * <ul>
 * <li>POST {base}/upgrade/check {"package_name", "version_code", "cur_md5"}: "LOCAL_VERSION_IS_NEWEST"
 * when it holds no higher version, else the newest version, "FORCED_UPGRADE" when any version above
 * the caller's is forced, "NEW_VERSION_AVAILABLE" otherwise; the version comes with its full package
 * and, when it holds a patch from cur_md5, that patch ({"url", "md5", "size"} each);</li>
 * <li>GET {base}/upgrade/packages/{package}/{code} and .../{code}/patches/{md5}: the package or patch;</li>
 * <li>GET {base}/apps/{package}/versions/latest: the newest version as the frame's VersionInfo (the
 * version_code 0 when it holds none).</li>
 * </ul>
 * Start: UpgradeServer.start(); the SDK's "UpgradeBaseUrl" and the frame's "AppUpdateBaseUrl"
 * settings (GlobalHttpConfig arguments) point at baseUrl().
 */
package com.nd.rj.common.incrementalupdates.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpgradeServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private static final class Version {
        int code;
        String name;
        String history;
        boolean beta;
        boolean forced;
        byte[] full;
        /** md5 of the older package -> patch from it */
        final Map<String, byte[]> patches = new HashMap<String, byte[]>();
    }

    private final HttpServer server;
    /** package -> versions, in the order added */
    private final Map<String, List<Version>> versions = new HashMap<String, List<Version>>();
    /** paths of the packages and patches sent, in order */
    private final List<String> sent = new ArrayList<String>();

    private UpgradeServer() throws IOException {
        server = StubHttp.open(0, "/", this::handle);
    }

    public static UpgradeServer start() throws IOException {
        UpgradeServer s = new UpgradeServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:1234 */
    public String baseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a version of an app with its full package. */
    public synchronized void addVersion(String packageName, int code, String name, String history, boolean beta,
                                        boolean forced, byte[] fullPackage) {
        Version v = new Version();
        v.code = code;
        v.name = name;
        v.history = history;
        v.beta = beta;
        v.forced = forced;
        v.full = fullPackage;
        List<Version> list = versions.get(packageName);
        if (list == null) {
            list = new ArrayList<Version>();
            versions.put(packageName, list);
        }
        list.add(v);
    }

    /** Adds a patch to a version from the older package whose md5 is fromMd5. */
    public synchronized void addPatch(String packageName, int code, String fromMd5, byte[] patch) {
        find(packageName, code).patches.put(fromMd5.toLowerCase(), patch);
    }

    /** The paths of the packages and patches sent so far. */
    public synchronized List<String> sent() {
        return new ArrayList<String>(sent);
    }

    /** Lowercase hex md5 of the bytes. */
    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Version find(String packageName, int code) {
        List<Version> list = versions.get(packageName);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).code == code) {
                return list.get(i);
            }
        }
        return null;
    }

    private Version newest(String packageName) {
        Version newest = null;
        List<Version> list = versions.get(packageName);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (newest == null || list.get(i).code > newest.code) {
                newest = list.get(i);
            }
        }
        return newest;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            for (int i = 0; i < p.length; i++) {
                p[i] = URLDecoder.decode(p[i], "UTF-8");
            }
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && p.length == 2 && "upgrade".equals(p[0]) && "check".equals(p[1])) {
                check(ex);
            } else if ("GET".equals(method) && p.length >= 4 && "upgrade".equals(p[0]) && "packages".equals(p[1])) {
                Version v = find(p[2], Integer.parseInt(p[3]));
                byte[] bytes = v == null ? null : p.length == 4 ? v.full
                        : p.length == 6 && "patches".equals(p[4]) ? v.patches.get(p[5].toLowerCase()) : null;
                if (bytes == null) {
                    send(ex, 404, error("UPGRADE/PACKAGE_NOT_FOUND", "no such package"));
                } else {
                    sent.add(ex.getRequestURI().getPath());
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, bytes.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(bytes);
                    os.close();
                }
            } else if ("GET".equals(method) && p.length == 4 && "apps".equals(p[0]) && "latest".equals(p[3])) {
                Version v = newest(p[1]);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("package_name", p[1]);
                r.put("version_code", v == null ? 0 : v.code);
                if (v != null) {
                    r.put("version_name", v.name);
                    r.put("version_describe", v.history);
                    r.put("download_url", packageUrl(p[1], v.code));
                    r.put("md5", md5(v.full));
                    r.put("force_update", v.forced ? 1 : 0);
                }
                send(ex, 200, r);
            } else {
                send(ex, 404, error("UPGRADE/NOT_FOUND", "no such resource"));
            }
        } catch (NumberFormatException e) {
            send(ex, 400, error("UPGRADE/INVALID_ARGUMENT", String.valueOf(e.getMessage())));
        }
    }

    private void check(HttpExchange ex) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> in = JSON.readValue(readText(ex.getRequestBody()), Map.class);
        String pkg = in.get("package_name") == null ? "" : String.valueOf(in.get("package_name"));
        if (pkg.isEmpty() || !(in.get("version_code") instanceof Number)) {
            send(ex, 400, error("UPGRADE/INVALID_ARGUMENT", "package_name and version_code are required"));
            return;
        }
        int current = ((Number) in.get("version_code")).intValue();
        Version newest = newest(pkg);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        if (newest == null || newest.code <= current) {
            r.put("result", "LOCAL_VERSION_IS_NEWEST");
            send(ex, 200, r);
            return;
        }
        boolean forced = false;
        for (Version v : versions.get(pkg)) {
            forced |= v.code > current && v.forced;
        }
        r.put("result", forced ? "FORCED_UPGRADE" : "NEW_VERSION_AVAILABLE");
        r.put("version_code", newest.code);
        r.put("version_name", newest.name);
        r.put("version_history", newest.history);
        r.put("beta", newest.beta);
        r.put("force", forced);
        r.put("full_package", packageJson(packageUrl(pkg, newest.code), newest.full));
        String curMd5 = in.get("cur_md5") == null ? "" : String.valueOf(in.get("cur_md5")).toLowerCase();
        byte[] patch = newest.patches.get(curMd5);
        if (patch != null) {
            r.put("patch_package", packageJson(packageUrl(pkg, newest.code) + "/patches/" + curMd5, patch));
        }
        send(ex, 200, r);
    }

    private String packageUrl(String pkg, int code) {
        return baseUrl() + "/upgrade/packages/" + pkg + "/" + code;
    }

    private static Map<String, Object> packageJson(String url, byte[] bytes) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("url", url);
        r.put("md5", md5(bytes));
        r.put("size", bytes.length);
        return r;
    }
}
