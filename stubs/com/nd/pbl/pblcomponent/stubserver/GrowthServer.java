/*
 * Stand-in for the growth service that the growth component (com.nd.pbl.pblcomponent, its commands
 * through ${_url}) calls: a small HTTP server on 127.0.0.1 keeping each user's sign-in days,
 * experience, settings and registration in memory. The caller is the signed-in user
 * (StubHttp.callerUid; 401 without one), and a user may only change his own data.
 * - sign-in: the month calendar (today's button, each day "sign", or "resign" for an earlier day of
 *   the month not signed, which may be signed late), "doSign" signs today in (a second sign-in the
 *   same day is refused, 400 PBL/ALREADY_SIGNED), "doSignFill" signs an earlier day of the month;
 *   each sign-in gives 10 experience;
 * - level: level = experience / 100 + 1, the next level at level * 100; the user's tasks as given
 *   (addTask; a task is done once the user triggers its event that day) and the rewards of the
 *   levels reached;
 * - user data by field (sign, level, exp, signDays), the personal settings (nickname, sex) and their
 *   changes, the user's registration;
 * - the growth home's functions (title, page, and the badge id a function's badge counts under),
 *   as given to addFunction;
 * - the growth home's zone (data/dynamicv2): the user's tasks not yet done today, as "Task";
 * - GET /icons/sign.png and /icons/signed.png (no sign-in, as a file host): the sign button's two
 *   looks, before and after the day's sign-in, each a small image of one colour.
 * Start: GrowthServer.start(0); "pbl_url" (${PblBaseUrl} in app/service.json) points at getBaseUrl().
 */
package com.nd.pbl.pblcomponent.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class GrowthServer {

    public static final int EXP_PER_SIGN = 10;
    public static final int EXP_PER_LEVEL = 100;

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final Map<Long, TreeSet<Integer>> signs = new HashMap<>();
    private final Map<Long, Integer> exp = new HashMap<>();
    private final Map<Long, Map<String, String>> settings = new HashMap<>();
    private final List<Long> registered = new ArrayList<>();
    /** uid -> the user's tasks {name, desc, link, event} */
    private final Map<Long, List<Map<String, Object>>> tasks = new HashMap<>();
    /** uid + ":" + event -> the last day (yyyyMMdd) the user triggered the event */
    private final Map<String, Integer> eventDays = new HashMap<>();
    private final List<Map<String, Object>> funcs = new ArrayList<>();

    private GrowthServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static GrowthServer start(int port) throws IOException {
        GrowthServer s = new GrowthServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Gives the user a task (its page address link), done for the day once he triggers the event (e.g. doSign). */
    public synchronized void addTask(long uid, String name, String desc, String link, String event) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("name", name);
        t.put("desc", desc);
        t.put("link", link);
        t.put("event", event);
        if (!tasks.containsKey(uid)) {
            tasks.put(uid, new ArrayList<Map<String, Object>>());
        }
        tasks.get(uid).add(t);
    }

    /** Adds a function to the growth home: its title, the page it opens, its badge id. */
    public synchronized void addFunction(String title, String url, String message) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("funcTitle", title);
        f.put("funcUrl", url);
        f.put("message", message);
        funcs.add(f);
    }

    // ------------------------------------------------------------------ state, for a run to read

    /** The user's signed-in days (yyyyMMdd). */
    public synchronized List<Integer> getSignedDays(long uid) {
        return new ArrayList<>(days(uid));
    }

    public synchronized int getExp(long uid) {
        return exp.containsKey(uid) ? exp.get(uid) : 0;
    }

    public synchronized boolean isRegistered(long uid) {
        return registered.contains(uid);
    }

    public synchronized String getSetting(long uid, String code) {
        return settings(uid).get(code);
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if (ex.getRequestURI().getPath().matches("/icons/(sign|signed)\\.png")) {
            StubHttp.sendPng(ex, 96, 48, ex.getRequestURI().getPath().endsWith("/sign.png") ? new Color(0x2196F3) : new Color(0x9E9E9E));
            return;
        }
        String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readText(ex.getRequestBody());
        long me = StubHttp.callerUid(ex);
        int status = 200;
        Object answer;
        try {
            if (me <= 0) {
                throw new ServiceError(401, "PBL/AUTH_INVALID", "no signed-in user");
            }
            synchronized (this) {
                answer = route(method, p, q, body, me);
            }
            if (answer == null) {
                status = 404;
                answer = error("PBL/NOT_FOUND", "no such resource: " + method + " " + ex.getRequestURI().getPath());
            }
        } catch (ServiceError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error("PBL/INTERNAL_ERROR", String.valueOf(e));
        }
        send(ex, status, answer);
    }

    /** Paths: v0.8|v0.9/{org}/..., v0.9/app/{org}/c/trigger/event/{event}. */
    @SuppressWarnings("unchecked")
    private Object route(String method, String[] p, Map<String, String> q, String body, long me) throws IOException {
        if (p.length < 3) {
            return null;
        }
        if ("POST".equals(method) && p.length == 7 && p[1].equals("app") && p[3].equals("c") && p[4].equals("trigger")
                && p[5].equals("event")) {
            Map<String, Object> in = body.isEmpty() ? new HashMap<String, Object>() : JSON.readValue(body, Map.class);
            Map<String, Object> params = in.get("params") instanceof Map ? (Map<String, Object>) in.get("params")
                    : new HashMap<String, Object>();
            return event(p[6], params, me);
        }
        String rest = join(p, 2);
        long uid = toLong(q.get("uid"), me);
        if ("GET".equals(method) && rest.equals("sign")) {
            if ("signCalendar".equals(q.get("responseCode"))) {
                String date = q.get("date");
                int month = date != null && date.matches("\\d{6}") ? Integer.parseInt(date) : today() / 100;
                return month(uid, month / 100, month % 100);
            }
            return month(uid, today() / 10000, today() / 100 % 100);
        }
        if ("GET".equals(method) && rest.equals("data")) {
            Map<String, Object> r = new LinkedHashMap<>();
            String fields = q.get("field") == null ? "" : q.get("field");
            Map<String, Object> data = userData(uid);
            for (String f : fields.split(",")) {
                if (data.containsKey(f.trim())) {
                    r.put(f.trim(), data.get(f.trim()));
                }
            }
            Map<String, Object> res = new LinkedHashMap<>(r);
            res.put("result", r);
            return res;
        }
        if ("GET".equals(method) && rest.equals("data/funcs")) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("funcs", new ArrayList<>(funcs));
            return r;
        }
        if ("GET".equals(method) && rest.equals("data/dynamicv2")) {
            return dynamic(uid);
        }
        if ("GET".equals(method) && rest.equals("usertask")) {
            return result(card(uid, tasks(uid)));
        }
        if ("GET".equals(method) && rest.equals("rewards/userReward")) {
            return result(card(uid, rewards(uid)));
        }
        if ("GET".equals(method) && rest.equals("data/cardInfo")) {
            return settingItems(uid);
        }
        if ("POST".equals(method) && p.length == 4 && p[2].equals("event")) {
            Map<String, Object> in = body.isEmpty() ? new HashMap<String, Object>() : JSON.readValue(body, Map.class);
            if (toLong(String.valueOf(in.get("uid")), me) != me) {
                throw new ServiceError(403, "PBL/NOT_OWNER", "another user's setting");
            }
            settings(me).put(p[3], in.get("change_property_val") == null ? null : String.valueOf(in.get("change_property_val")));
            return result(new LinkedHashMap<String, Object>());
        }
        if ("POST".equals(method) && p.length == 5 && p[2].equals("user") && p[4].equals("register")) {
            if (toLong(p[3], -1) != me) {
                throw new ServiceError(403, "PBL/NOT_OWNER", "another user's registration");
            }
            if (!registered.contains(me)) {
                registered.add(me);
            }
            return "ok";
        }
        return null;
    }

    private Map<String, Object> event(String event, Map<String, Object> params, long me) {
        int today = today();
        Map<String, Object> r = new LinkedHashMap<>();
        if (event.equals("doSign")) {
            if (!days(me).add(today)) {
                throw new ServiceError(400, "PBL/ALREADY_SIGNED", "already signed in today");
            }
        } else if (event.equals("doSignFill")) {
            int date = (int) toLong(String.valueOf(params.get("signFillDate")), 0);
            if (date >= today || date / 100 != today / 100) {
                throw new ServiceError(400, "PBL/INVALID_FILL_DATE", "only an earlier day of this month may be signed late");
            }
            if (!days(me).add(date)) {
                throw new ServiceError(400, "PBL/ALREADY_SIGNED", "the day is already signed in");
            }
        } else {
            throw new ServiceError(400, "PBL/UNKNOWN_EVENT", "no such event: " + event);
        }
        exp.put(me, getExp(me) + EXP_PER_SIGN);
        eventDays.put(me + ":" + event, today);
        r.put("reward_desc", "+" + EXP_PER_SIGN);
        r.put("mode", "anim");
        return result(r);
    }

    private Map<String, Object> month(long uid, int year, int month) {
        int today = today();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("today", String.valueOf(today));
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("status", days(uid).contains(today) ? "1" : "0");
        button.put("date", String.valueOf(today));
        button.put("icon", getBaseUrl() + "/icons/sign.png");
        button.put("process_icon", getBaseUrl() + "/icons/signed.png");
        m.put("signs", button);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        List<Map<String, Object>> calendar = new ArrayList<>();
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            int date = year * 10000 + month * 100 + d;
            String state = days(uid).contains(date) ? "sign"
                    : (date < today && date / 100 == today / 100) ? "resign" : null;
            if (state != null) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", String.valueOf(date));
                day.put("status", state);
                calendar.add(day);
            }
        }
        m.put("calendar", calendar);
        m.put("resign_msg", "Sign this day in late?");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("text", "Signed in " + days(uid).size() + " days");
        List<Object> infoList = new ArrayList<>();
        infoList.add(info);
        m.put("info_list", infoList);
        return m;
    }

    private Map<String, Object> userData(long uid) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("sign", days(uid).contains(today()) ? "1" : "0");
        d.put("exp", getExp(uid));
        d.put("level", level(uid));
        d.put("signDays", days(uid).size());
        return d;
    }

    private Map<String, Object> card(long uid, List<Map<String, Object>> items) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("level", level(uid));
        r.put("level_name", "Level " + level(uid));
        r.put("exp", getExp(uid));
        r.put("next_exp", level(uid) * EXP_PER_LEVEL);
        r.put("dataobj", items);
        return r;
    }

    private List<Map<String, Object>> tasks(long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> given : tasks.containsKey(uid) ? tasks.get(uid) : new ArrayList<Map<String, Object>>()) {
            Map<String, Object> t = new LinkedHashMap<>(given);
            t.remove("event");
            t.put("stat", Integer.valueOf(today()).equals(eventDays.get(uid + ":" + given.get("event"))) ? "1" : "0");
            list.add(t);
        }
        return list;
    }

    /** The zone: the tasks the user has still to do today, each the one to do now ("current"). */
    private Map<String, Object> dynamic(long uid) {
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> t : tasks(uid)) {
            if ("0".equals(t.get("stat"))) {
                t.remove("stat");
                t.put("type", "current");
                open.add(t);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("type", "Task");
        d.put("tasks", open);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("dynamic", d);
        return r;
    }

    private List<Map<String, Object>> rewards(long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int lv = 2; lv <= level(uid); lv++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("title", "Level " + lv);
            r.put("reward_text", "Reached level " + lv);
            r.put("stat", "1");
            list.add(r);
        }
        return list;
    }

    private Map<String, Object> settingItems(long uid) {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("nickName", "Nickname", settings(uid).get("nickName")));
        items.add(item("sex", "Sex", settings(uid).get("sex")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", items);
        return r;
    }

    private static Map<String, Object> item(String code, String name, String value) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("code", code);
        i.put("name", name);
        i.put("value", value);
        i.put("value_type", "text");
        i.put("link", "edit");
        return i;
    }

    // ------------------------------------------------------------------ helpers

    private int level(long uid) {
        return getExp(uid) / EXP_PER_LEVEL + 1;
    }

    private TreeSet<Integer> days(long uid) {
        TreeSet<Integer> d = signs.get(uid);
        if (d == null) {
            d = new TreeSet<>();
            signs.put(uid, d);
        }
        return d;
    }

    private Map<String, String> settings(long uid) {
        Map<String, String> s = settings.get(uid);
        if (s == null) {
            s = new LinkedHashMap<>();
            settings.put(uid, s);
        }
        return s;
    }

    private static int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static Map<String, Object> result(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", r);
        return m;
    }

    private static String join(String[] p, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < p.length; i++) {
            sb.append(i > from ? "/" : "").append(p[i]);
        }
        return sb.toString();
    }

    private static long toLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static class ServiceError extends RuntimeException {
        final int status;
        final String code;

        ServiceError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
