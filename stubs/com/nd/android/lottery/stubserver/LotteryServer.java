/*
 * Stand-in for the lottery service that the lottery SDK (com.nd.android.lottery.sdk, its JackpotDao
 * and LotteryDao) calls: a small HTTP server on 127.0.0.1 with its data in memory. A turn (jackpot)
 * of a lottery type holds categories, each with a rank, a weight, a stock and its prizes. A draw by
 * the signed-in user (StubHttp.callerUid; 401 without one) uses one chance, a backpack item of the
 * lottery type held by the backpack service (BackpackServer.useItems; none left: 400
 * LOTTERY/NO_CHANCE), picks a category with stock left at random by the categories' weights, takes
 * one from its stock and records the draw. A category with one prize gives it at once (type 1, sent
 * by post: status 1; other types: claimed, status 2); one with several records the draw with its
 * optional prizes (status 0) until the user picks one. The records are listed by turn, user, rank,
 * category and prize (a filter of 0 or less: any), grouped by prize (recent winners) and newest
 * first (the marquee).
 * Start: LotteryServer.start(port, backpack) (0 = any port); the lottery component's "lottery_url"
 * property (${LotteryBaseUrl} in app/service.json) points at getBaseUrl().
 */
package com.nd.android.lottery.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LotteryServer {

    /** prize types: sent by post; claimed at once */
    public static final int PRIZE_BY_POST = 1;
    public static final int PRIZE_VIRTUAL = 2;
    /** record states: waiting for a pick; to be sent; claimed */
    public static final int STATUS_TO_PICK = 0;
    public static final int STATUS_TO_SEND = 1;
    public static final int STATUS_CLAIMED = 2;

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final BackpackServer backpack;
    private final Random random = new Random();
    private long nextId = 1;

    private final List<Map<String, Object>> turns = new ArrayList<Map<String, Object>>();
    /** newest last */
    private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

    private LotteryServer(int port, BackpackServer backpack) throws IOException {
        this.backpack = backpack;
        server = StubHttp.open(port, "/", this::handle);
    }

    public static LotteryServer start(int port, BackpackServer backpack) throws IOException {
        LotteryServer s = new LotteryServer(port, backpack);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    // ------------------------------------------------------------------ data, for a run to set and read

    /** A new turn of a lottery type; its id. */
    public synchronized long addTurn(int lotteryType, String name) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("turn_id", nextId++);
        t.put("name", name);
        t.put("lottery_type", lotteryType);
        t.put("items", new ArrayList<Map<String, Object>>());
        turns.add(t);
        return (Long) t.get("turn_id");
    }

    /** A category of a turn, drawn by weight while its stock lasts; its id. */
    public synchronized long addCategory(long turnId, String name, int rank, int weight, int stock) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("cate_id", nextId++);
        c.put("cate_name", name);
        c.put("rank", rank);
        c.put("imgfile_id", null);
        c.put("amount", stock);
        c.put("weight", weight);
        c.put("prizes", new ArrayList<Map<String, Object>>());
        categories(turn(turnId)).add(c);
        return (Long) c.get("cate_id");
    }

    /** A prize of a category; its id. */
    public synchronized long addPrize(long turnId, long cateId, String name, int type, String claimMessage) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("prize_id", nextId++);
        p.put("prize_name", name);
        p.put("type", type);
        p.put("imgfile_id", null);
        p.put("comment", null);
        p.put("claim_message", claimMessage);
        prizes(category(turn(turnId), cateId)).add(p);
        return (Long) p.get("prize_id");
    }

    /** A category's stock left. */
    public synchronized int getStock(long turnId, long cateId) {
        return (Integer) category(turn(turnId), cateId).get("amount");
    }

    /** A user's records, newest first (copies). */
    public synchronized List<Map<String, Object>> getRecords(long uid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : newestFirst()) {
            if ((Long) r.get("uid") == uid) {
                list.add(new LinkedHashMap<String, Object>(r));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/v[0-9.]+(?=/)", "");
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readText(ex.getRequestBody());
        long me = StubHttp.callerUid(ex);
        int status = 200;
        Object answer;
        try {
            if (me <= 0) {
                throw new ServiceError(401, "LOTTERY/AUTH_INVALID", "no signed-in user");
            }
            synchronized (this) {
                answer = route(method, path.replaceAll("^/+|/+$", "").split("/"), q, body, me);
            }
            if (answer == null) {
                status = 404;
                answer = error("LOTTERY/NOT_FOUND", "no such resource: " + method + " " + path);
            }
        } catch (ServiceError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error("LOTTERY/INTERNAL_ERROR", String.valueOf(e));
        }
        send(ex, status, answer);
    }

    @SuppressWarnings("unchecked")
    private Object route(String method, String[] p, Map<String, String> q, String body, long me) throws IOException {
        if ("GET".equals(method) && p.length == 1 && p[0].equals("jackpots")) {
            return jackpots(toInt(q.get("lottery_type"), 0), me);
        }
        if ("GET".equals(method) && p.length == 3 && p[0].equals("jackpots") && p[2].equals("prizes")) {
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : categories(turn(toLong(p[1], -1)))) {
                all.addAll(prizes(c));
            }
            return items(all);
        }
        if ("POST".equals(method) && p.length == 4 && p[0].equals("jackpots") && p[2].equals("actions")
                && p[3].equals("lottery")) {
            return draw(toLong(p[1], -1), toInt(q.get("lottery_type"), 0), me);
        }
        if ("POST".equals(method) && p.length == 4 && p[0].equals("lotteries") && p[2].equals("actions")
                && p[3].equals("pick")) {
            Map<String, Object> in = body.isEmpty() ? new LinkedHashMap<String, Object>() : JSON.readValue(body, Map.class);
            return pick(toLong(p[1], -1), toLong(String.valueOf(in.get("prize_id")), -1), me);
        }
        if ("GET".equals(method) && p.length == 1 && p[0].equals("lotteries")) {
            return page(filter(q), q);
        }
        if ("GET".equals(method) && p.length == 2 && p[0].equals("lotteries") && p[1].equals("recent")) {
            return recent(toLong(q.get("turn_id"), 0));
        }
        if ("GET".equals(method) && p.length == 2 && p[0].equals("lotteries") && p[1].equals("marquee")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : newestFirst()) {
                if (r.get("prize_id") != null && matches(r, "turn_id", q) && list.size() < 20) {
                    list.add(r);
                }
            }
            return items(list);
        }
        return null;
    }

    private Map<String, Object> jackpots(int lotteryType, long me) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : turns) {
            if ((Integer) t.get("lottery_type") == lotteryType) {
                Map<String, Object> j = new LinkedHashMap<String, Object>(t);
                int unclaimed = 0;
                for (Map<String, Object> r : records) {
                    if ((Long) r.get("uid") == me && r.get("turn_id").equals(t.get("turn_id"))
                            && (Integer) r.get("status") == STATUS_TO_PICK) {
                        unclaimed++;
                    }
                }
                j.put("unclaimed_count", unclaimed);
                list.add(j);
            }
        }
        return items(list);
    }

    private Map<String, Object> draw(long turnId, int lotteryType, long me) {
        Map<String, Object> turn = turn(turnId);
        if ((Integer) turn.get("lottery_type") != lotteryType) {
            throw new ServiceError(400, "LOTTERY/WRONG_TYPE", "the turn is not of lottery type " + lotteryType);
        }
        int total = 0;
        for (Map<String, Object> c : categories(turn)) {
            if ((Integer) c.get("amount") > 0) {
                total += (Integer) c.get("weight");
            }
        }
        if (total <= 0) {
            throw new ServiceError(400, "LOTTERY/JACKPOT_EMPTY", "no prizes are left in this lottery");
        }
        if (!backpack.useItems(me, lotteryType, 1)) {
            throw new ServiceError(400, "LOTTERY/NO_CHANCE", "no lottery chances left");
        }
        int at = random.nextInt(total);
        Map<String, Object> drawn = null;
        for (Map<String, Object> c : categories(turn)) {
            if ((Integer) c.get("amount") > 0) {
                at -= (Integer) c.get("weight");
                if (at < 0) {
                    drawn = c;
                    break;
                }
            }
        }
        drawn.put("amount", (Integer) drawn.get("amount") - 1);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("id", nextId++);
        r.put("uid", me);
        r.put("turn_id", turnId);
        r.put("cate_id", drawn.get("cate_id"));
        r.put("cate_name", drawn.get("cate_name"));
        r.put("rank", drawn.get("rank"));
        r.put("create_dt", System.currentTimeMillis());
        List<Map<String, Object>> prizes = prizes(drawn);
        if (prizes.size() == 1) {
            give(r, prizes.get(0));
        } else {
            r.put("prize_id", null);
            r.put("optional_prizes", new ArrayList<Map<String, Object>>(prizes));
            r.put("status", STATUS_TO_PICK);
        }
        records.add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> pick(long recordId, long prizeId, long me) {
        Map<String, Object> r = null;
        for (Map<String, Object> x : records) {
            if ((Long) x.get("id") == recordId) {
                r = x;
            }
        }
        if (r == null) {
            throw new ServiceError(404, "LOTTERY/RECORD_NOT_FOUND", "no such lottery record: " + recordId);
        }
        if ((Long) r.get("uid") != me) {
            throw new ServiceError(403, "LOTTERY/NOT_OWNER", "the lottery record is another user's");
        }
        if ((Integer) r.get("status") != STATUS_TO_PICK) {
            throw new ServiceError(400, "LOTTERY/ALREADY_PICKED", "the prize of this draw is already picked");
        }
        for (Map<String, Object> prize : (List<Map<String, Object>>) r.get("optional_prizes")) {
            if ((Long) prize.get("prize_id") == prizeId) {
                give(r, prize);
                r.remove("optional_prizes");
                return prize;
            }
        }
        throw new ServiceError(400, "LOTTERY/PRIZE_NOT_OFFERED", "the draw offers no prize " + prizeId);
    }

    private static void give(Map<String, Object> r, Map<String, Object> prize) {
        r.put("prize_id", prize.get("prize_id"));
        r.put("prize_name", prize.get("prize_name"));
        r.put("type", prize.get("type"));
        r.put("imgfile_id", prize.get("imgfile_id"));
        r.put("claim_message", prize.get("claim_message"));
        r.put("status", (Integer) prize.get("type") == PRIZE_BY_POST ? STATUS_TO_SEND : STATUS_CLAIMED);
    }

    /** The records matching the query's filters (0 or none: any), newest first. */
    private List<Map<String, Object>> filter(Map<String, String> q) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : newestFirst()) {
            if (matches(r, "turn_id", q) && matches(r, "uid", q) && matches(r, "rank", q)
                    && matches(r, "cate_id", q) && matches(r, "prize_id", q)) {
                list.add(r);
            }
        }
        return list;
    }

    private static boolean matches(Map<String, Object> r, String key, Map<String, String> q) {
        long want = toLong(q.get(key), 0);
        return want <= 0 || (r.get(key) != null && ((Number) r.get(key)).longValue() == want);
    }

    /** The turn's given prizes (any turn's for 0 or less): per prize its count and its two latest winners. */
    private Map<String, Object> recent(long turnId) {
        Map<Object, Map<String, Object>> groups = new LinkedHashMap<Object, Map<String, Object>>();
        for (Map<String, Object> r : newestFirst()) {
            if ((turnId > 0 && (Long) r.get("turn_id") != turnId) || r.get("prize_id") == null) {
                continue;
            }
            Map<String, Object> g = groups.get(r.get("prize_id"));
            if (g == null) {
                g = new LinkedHashMap<String, Object>();
                g.put("rank", r.get("rank"));
                g.put("cate_id", r.get("cate_id"));
                g.put("prize_id", r.get("prize_id"));
                g.put("prize_name", r.get("prize_name"));
                g.put("imgfile_id", r.get("imgfile_id"));
                g.put("count", 0);
                g.put("recent_logs", new ArrayList<Map<String, Object>>());
                groups.put(r.get("prize_id"), g);
            }
            g.put("count", (Integer) g.get("count") + 1);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> logs = (List<Map<String, Object>>) g.get("recent_logs");
            if (logs.size() < 2) {
                Map<String, Object> l = new LinkedHashMap<String, Object>();
                l.put("id", r.get("id"));
                l.put("uid", r.get("uid"));
                l.put("create_dt", r.get("create_dt"));
                logs.add(l);
            }
        }
        return items(new ArrayList<Map<String, Object>>(groups.values()));
    }

    // ------------------------------------------------------------------ helpers

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(records);
        java.util.Collections.reverse(list);
        return list;
    }

    private Map<String, Object> turn(long turnId) {
        for (Map<String, Object> t : turns) {
            if ((Long) t.get("turn_id") == turnId) {
                return t;
            }
        }
        throw new ServiceError(404, "LOTTERY/TURN_NOT_FOUND", "no such lottery turn: " + turnId);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> categories(Map<String, Object> turn) {
        return (List<Map<String, Object>>) turn.get("items");
    }

    private static Map<String, Object> category(Map<String, Object> turn, long cateId) {
        for (Map<String, Object> c : categories(turn)) {
            if ((Long) c.get("cate_id") == cateId) {
                return c;
            }
        }
        throw new ServiceError(404, "LOTTERY/CATEGORY_NOT_FOUND", "no such category: " + cateId);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> prizes(Map<String, Object> category) {
        return (List<Map<String, Object>>) category.get("prizes");
    }

    private static Map<String, Object> items(List<Map<String, Object>> list) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", list.size());
        r.put("items", list);
        return r;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int offset = Math.max(0, toInt(q.get("$offset"), 0));
        int limit = toInt(q.get("$limit"), Integer.MAX_VALUE);
        if (limit <= 0) {
            limit = Integer.MAX_VALUE;
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", all.size());
        r.put("items", items);
        return r;
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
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
