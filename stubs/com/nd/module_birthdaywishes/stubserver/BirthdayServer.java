/*
 * Stand-in for the birthday-wishes service that com.nd.module_birthdaywishes calls: a small HTTP
 * server on 127.0.0.1 serving the endpoints of BirthdayWishesHttpCom, with all data in memory.
 * It does the service's work: users with a birthday (month and day) of today are listed; a user
 * can bless each of them once a day (a second try answers code IMB/HAS_BLESSED); every bless is
 * logged for the blessed user by year, so the logs page through by $offset/$limit and bless_year,
 * and the per-year counts come from the logs. The first bless of the day earns the blessing user
 * experience (exp), later ones none.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid);
 * without one, 401 IMB/UNAUTHORIZED. Start:
 * BirthdayServer.start(0) (0 = any port); the component's PROPERTY_BASE_URL service property
 * points at getBaseUrl().
 */
package com.nd.module_birthdaywishes.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BirthdayServer {

    /** experience earned by the first bless a user gives on a day */
    public static final int BLESS_EXP = 5;

    private final HttpServer server;
    /** the caller of the request being handled (handle is synchronized) */
    private String currentUid;
    /** uid -> {real_name, node_name, org_user_code, birthday "MM-dd"} */
    private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    /** blessed uid -> logs, newest first: {user_id, real_name, org_user_code, bless_time, year, day} */
    private final Map<String, List<Map<String, Object>>> logs = new HashMap<String, List<Map<String, Object>>>();

    private BirthdayServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static BirthdayServer start(int port) throws IOException {
        BirthdayServer s = new BirthdayServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a user; birthday is "MM-dd". */
    public synchronized void addUser(String uid, String realName, String nodeName, String birthday) {
        Map<String, String> u = new HashMap<String, String>();
        u.put("real_name", realName);
        u.put("node_name", nodeName);
        u.put("org_user_code", "u" + uid);
        u.put("birthday", birthday);
        users.put(uid, u);
    }

    /** A bless that uid received from another user on their birthday in an earlier year. */
    public synchronized void addPastBless(String uid, String by, int year) throws java.text.ParseException {
        log(uid, by, new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + users.get(uid).get("birthday")));
    }

    private static String today() {
        return new SimpleDateFormat("MM-dd").format(new Date());
    }

    private static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            long caller = StubHttp.callerUid(ex);
            if (caller < 0) {
                send(ex, 401, error("IMB/UNAUTHORIZED", "no signed-in user"));
                return;
            }
            currentUid = String.valueOf(caller);
            if (parts.length == 0 || !"birthday_users".equals(parts[0])) {
                send(ex, 404, error("IMB/NOT_FOUND", "no such resource"));
                return;
            }
            if (parts.length == 1 && "GET".equals(method)) {
                send(ex, 200, listBirthdayUsers());
                return;
            }
            String uid = URLDecoder.decode(parts[1], "UTF-8");
            if (!users.containsKey(uid)) {
                send(ex, 404, error("IMB/USER_NOT_FOUND", "user not found"));
                return;
            }
            if (parts.length == 4 && "actions".equals(parts[2]) && "bless".equals(parts[3]) && "POST".equals(method)) {
                bless(ex, uid);
            } else if (parts.length == 3 && "GET".equals(method) && "bless_logs".equals(parts[2])) {
                send(ex, 200, blessLogs(uid, query));
            } else if (parts.length == 3 && "GET".equals(method) && "bless_info".equals(parts[2])) {
                send(ex, 200, blessInfo(uid));
            } else if (parts.length == 3 && "GET".equals(method) && "bless_counts".equals(parts[2])) {
                send(ex, 200, blessCounts(uid));
            } else {
                send(ex, 404, error("IMB/NOT_FOUND", "no such resource"));
            }
        } catch (Exception e) {
            send(ex, 500, error("IMB/INTERNAL_ERROR", String.valueOf(e)));
        }
    }

    private Map<String, Object> listBirthdayUsers() {
        List<Object> items = new ArrayList<Object>();
        String today = today();
        for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
            if (today.equals(e.getValue().get("birthday"))) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("user_id", e.getKey());
                u.put("real_name", e.getValue().get("real_name"));
                u.put("node_name", e.getValue().get("node_name"));
                u.put("bless_info", blessInfo(e.getKey()));
                items.add(u);
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        return r;
    }

    private List<Map<String, Object>> logsOf(String uid) {
        List<Map<String, Object>> l = logs.get(uid);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            logs.put(uid, l);
        }
        return l;
    }

    private boolean blessedToday(String uid, String by) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, Object> log : logsOf(uid)) {
            if (by.equals(log.get("user_id")) && day.equals(log.get("day"))) {
                return true;
            }
        }
        return false;
    }

    private int blessesGivenToday(String by) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (List<Map<String, Object>> l : logs.values()) {
            for (Map<String, Object> log : l) {
                if (by.equals(log.get("user_id")) && day.equals(log.get("day"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private int countIn(String uid, int year) {
        int n = 0;
        for (Map<String, Object> log : logsOf(uid)) {
            if (((Integer) log.get("year")) == year) {
                n++;
            }
        }
        return n;
    }

    private void bless(HttpExchange ex, String uid) throws IOException {
        String me = currentUid;
        if (!today().equals(users.get(uid).get("birthday"))) {
            send(ex, 400, error("IMB/NOT_BIRTHDAY", "today is not this user's birthday"));
            return;
        }
        if (blessedToday(uid, me)) {
            send(ex, 400, error("IMB/HAS_BLESSED", "already blessed"));
            return;
        }
        boolean first = blessesGivenToday(me) == 0;
        log(uid, me, new Date());
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("bless_count", String.valueOf(countIn(uid, thisYear())));
        r.put("exp", first ? String.valueOf(BLESS_EXP) : "");
        send(ex, 200, r);
    }

    /** Logs a bless of uid by another user at that time (newest first). */
    private void log(String uid, String by, Date time) {
        Map<String, String> blesser = users.get(by);
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        log.put("user_id", by);
        log.put("real_name", blesser == null ? by : blesser.get("real_name"));
        log.put("org_user_code", blesser == null ? "" : blesser.get("org_user_code"));
        log.put("bless_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(time));
        log.put("year", c.get(Calendar.YEAR));
        log.put("day", new SimpleDateFormat("yyyy-MM-dd").format(time));
        logsOf(uid).add(0, log);
    }

    private Map<String, Object> blessLogs(String uid, Map<String, String> query) {
        int offset = intOf(query.get("$offset"), 0);
        int limit = intOf(query.get("$limit"), 20);
        int year = intOf(query.get("bless_year"), thisYear());
        List<Map<String, Object>> inYear = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> log : logsOf(uid)) {
            if (((Integer) log.get("year")) == year) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("user_id", log.get("user_id"));
                item.put("real_name", log.get("real_name"));
                item.put("org_user_code", log.get("org_user_code"));
                item.put("bless_time", log.get("bless_time"));
                inYear.add(item);
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", inYear.size());
        int from = Math.max(0, Math.min(offset, inYear.size()));
        int to = Math.max(from, Math.min(from + Math.max(limit, 0), inYear.size()));
        r.put("items", new ArrayList<Object>(inYear.subList(from, to)));
        r.put("bless_day", year + "-" + users.get(uid).get("birthday"));
        return r;
    }

    private Map<String, Object> blessInfo(String uid) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("bless_day", thisYear() + "-" + users.get(uid).get("birthday"));
        r.put("bless_count", countIn(uid, thisYear()));
        r.put("is_blessed", blessedToday(uid, currentUid) ? 1 : 0);
        return r;
    }

    private Map<String, Object> blessCounts(String uid) {
        TreeMap<Integer, Integer> byYear = new TreeMap<Integer, Integer>();
        for (Map<String, Object> log : logsOf(uid)) {
            Integer y = (Integer) log.get("year");
            byYear.put(y, byYear.containsKey(y) ? byYear.get(y) + 1 : 1);
        }
        List<Object> items = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> e : byYear.descendingMap().entrySet()) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("bless_year", e.getKey());
            c.put("bless_count", e.getValue());
            items.add(c);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        return r;
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
