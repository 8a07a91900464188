/*
 * Stand-in for the backpack / flower service that the backpack SDK (com.nd.android.backpacksystem.sdk)
 * and the flower part call: a small HTTP server on 127.0.0.1 serving the endpoints of the SDK's DAOs,
 * with all data in memory. It does the service's work: a user holds items (flowers, gift bags,
 * coupons) of item types; sending flowers moves them from the sender's backpack to the receiver's and
 * changes both users' counts and the rankings; giving an item moves it; opening a gift bag uses one
 * bag and puts its contents (as given by putInGiftBag; a type without contents is no gift bag) into
 * the backpack; every receipt is logged for the receiver.
 *
 * The caller is the signed-in user whose MAC Authorization the request carries (StubHttp.callerUid;
 * 401 without one). Every user starts
 * with 10 flowers, one gift bag and one coupon. Start: BackpackServer.start(port) (0 = any port);
 * the components' "backpack_url" property (or BackpackSdkConfig.setEnvironment) points at getBaseUrl().
 */
package com.nd.android.backpacksystem.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every request is read, its caller found and routed while holding the server's lock, so it and
 * the synchronized methods for a run never interleave. route answers null for an unknown path,
 * which becomes 404; a ServiceError gives its status and code, and any other exception from
 * routing gives 500. A user's backpack is created on first touch by userItems, addItem either
 * merges pieces into the first item of a type or makes a new item with the next id, and takeAmount
 * drains items of a type in list order. Lists pass through page, whose count stays the full size.
 */
public class BackpackServer {

    /** item groups of the item types */
    public static final int GROUP_GIFT_BAG = 3;
    public static final int GROUP_FLOWER = 4;
    public static final int GROUP_COUPON = 6;
    /** item type ids of the seed data */
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_FLOWER = 2;
    public static final int TYPE_GIFT_BAG = 3;

    public static final int LOG_TYPE_SEND = 1;
    public static final int LOG_TYPE_SYS = 2;
    public static final int SYS_ID_GIFT_BAG = 1;

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final long startTime = System.currentTimeMillis();
    private int nextItemId = 1;
    private int nextLogId = 1;
    private int nextCode = 1000;

    private final Map<Integer, Map<String, Object>> itemTypes = new LinkedHashMap<Integer, Map<String, Object>>();
    /** gift bag type id -> contents (type id -> amount) */
    private final Map<Integer, Map<Integer, Integer>> bagContents = new HashMap<Integer, Map<Integer, Integer>>();
    private final Map<Long, List<Map<String, Object>>> items = new HashMap<Long, List<Map<String, Object>>>();
    private final Map<Long, List<Map<String, Object>>> logs = new HashMap<Long, List<Map<String, Object>>>();
    /** every flower send: from, to, type, amount, time */
    private final List<long[]> sends = new ArrayList<long[]>();
    /** uid + ":" + kind + ":" + item type -> {"message", "voice_message"} */
    private final Map<String, Map<String, Object>> settings = new HashMap<String, Map<String, Object>>();
    private final Map<Long, Map<String, Object>> messages = new HashMap<Long, Map<String, Object>>();
    private final List<Map<String, Object>> sysBusinesses = new ArrayList<Map<String, Object>>();

    private BackpackServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
        addType(TYPE_COUPON, "Gift coupon", GROUP_COUPON, "A coupon, its code is shown on the item");
        addType(TYPE_FLOWER, "Flower", GROUP_FLOWER, "Send it to a colleague");
        addType(TYPE_GIFT_BAG, "Gift bag", GROUP_GIFT_BAG, "Open it to get what it holds");
        Map<String, Object> sb = new LinkedHashMap<String, Object>();
        sb.put("sys_id", SYS_ID_GIFT_BAG);
        sb.put("bussiness_name", "Gift bag");
        sysBusinesses.add(sb);
    }

    public static BackpackServer start(int port) throws IOException {
        BackpackServer s = new BackpackServer(port);
        s.server.start();
        return s;
    }

    private static BackpackServer shared;

    /**
     * One service for the whole run (on any free port): the SDK's DAOs keep the address they were
     * first built with, so a run talks to one service throughout.
     */
    public static synchronized BackpackServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    public static void main(String[] args) throws IOException {
        BackpackServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18085);
        System.out.println("backpack service on " + s.getBaseUrl());
    }

    // ------------------------------------------------------------------ state, for a run to read

    /** How many pieces of an item type the user holds. */
    public synchronized int getAmount(long uid, int typeId) {
        int sum = 0;
        for (Map<String, Object> it : userItems(uid)) {
            if (((Integer) it.get("item_type_id")) == typeId) {
                sum += (Integer) it.get("amount");
            }
        }
        return sum;
    }

    /** A gift bag of the bag type holds this amount of the item type (given when the bag is opened). */
    public synchronized void putInGiftBag(int bagTypeId, int typeId, int amount) {
        if (!bagContents.containsKey(bagTypeId)) {
            bagContents.put(bagTypeId, new LinkedHashMap<Integer, Integer>());
        }
        bagContents.get(bagTypeId).put(typeId, amount);
    }

    /** How many flowers of a type the user has received in all. */
    public synchronized int getReceivedFlowers(long uid, int typeId) {
        int sum = 0;
        for (long[] s : sends) {
            if (s[1] == uid && s[2] == typeId) {
                sum += s[3];
            }
        }
        return sum;
    }

    /** Gives a user items of a type (a new item). Returns its item id. */
    public synchronized int giveItems(long uid, int typeId, int amount) {
        return (Integer) addItem(uid, typeId, amount, false).get("item_id");
    }

    /**
     * Uses pieces of a user's item type for another service (a lottery draw uses a chance of its
     * lottery type); false, and nothing used, when the user holds fewer.
     */
    public synchronized boolean useItems(long uid, int typeId, int amount) {
        if (getAmount(uid, typeId) < amount) {
            return false;
        }
        takeAmount(uid, typeId, amount);
        return true;
    }

    /** The ids of a user's items of a type. */
    public synchronized List<Integer> getItemIds(long uid, int typeId) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Map<String, Object> it : userItems(uid)) {
            if (((Integer) it.get("item_type_id")) == typeId) {
                ids.add((Integer) it.get("item_id"));
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String path = URLDecoder.decode(rawPath, "UTF-8");
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readText(ex.getRequestBody());
        long me = StubHttp.callerUid(ex);
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(me, method, path, q, body);
            }
            if (answer == null) {
                status = 404;
                answer = error("PACK/NOT_FOUND", "no such resource: " + method + " " + path);
            }
        } catch (ServiceError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = error("PACK/INTERNAL_ERROR", String.valueOf(e));
        }
        send(ex, status, answer);
    }

    private Object route(long me, String method, String path, Map<String, String> q, String body) throws IOException {
        // strip a version prefix such as /v0.3
        path = path.replaceFirst("^/v[0-9.]+(?=/)", "");
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        if (me <= 0) {
            throw new ServiceError(401, "PACK/AUTH_INVALID", "no signed-in user");
        }
        if ("GET".equals(method)) {
            if (path.equals("/c/itemtypes")) {
                return page(itemTypeList(q), q);
            }
            if (path.equals("/c/items")) {
                return page(itemList(me, q), q);
            }
            if (p.length == 3 && p[0].equals("c") && p[1].equals("items")) {
                if (p[2].startsWith("{")) {
                    return giftDetails(me, toInt(p[2].replaceAll("[{}]", ""), -1));
                }
                return findItem(me, toInt(p[2], -1));
            }
            if (p.length == 4 && p[0].equals("c") && p[1].equals("items") && p[3].equals("count")) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("count", getAmount(me, toInt(p[2], -1)));
                return r;
            }
            if (path.equals("/c/itemlog/produce")) {
                return page(logList(me, toInt(q.get("log_type"), 0)), q);
            }
            if (path.equals("/m/sysbusinesses") || path.equals("/c/sysbusinesses")) {
                return page(sysBusinesses, q);
            }
            if (path.equals("/m/flower")) {
                return page(receivedRecords(toLong(q.get("uid"), me), toInt(q.get("item_type_id"), TYPE_FLOWER)), q);
            }
            if (p.length == 4 && p[0].equals("c") && p[1].equals("flower") && p[3].equals("validCount")) {
                return validCount(me, toLong(q.get("target_uid"), me), toInt(p[2], TYPE_FLOWER));
            }
            if (p.length == 4 && p[0].equals("c") && p[1].equals("flower") && p[2].equals("rank")) {
                return page(rank(me, p[3], toInt(q.get("item_type_id"), TYPE_FLOWER)), q);
            }
            if (path.equals("/c/user_setting/receive_message")) {
                return setting(toLong(q.get("uid"), me), "receive", toInt(q.get("item_type_id"), TYPE_FLOWER));
            }
            if (path.equals("/c/user_setting/thank_message")) {
                return setting(me, "thank", toInt(q.get("item_type_id"), TYPE_FLOWER));
            }
            if (path.equals("/c/message")) {
                String uids = q.get("uids");
                long uid = uids == null ? me : toLong(uids.replaceAll("[{}]", ""), me);
                Map<String, Object> m = messages.get(uid);
                return m == null ? new LinkedHashMap<String, Object>() : m;
            }
            if (path.equals("/c/activity/flower_notice")) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("msg", "Send a flower to a colleague today");
                return r;
            }
            return null;
        }
        Map<String, Object> in = body.trim().isEmpty() ? new HashMap<String, Object>() : JSON.readValue(body, Map.class);
        if ("POST".equals(method)) {
            if (path.equals("/c/flower/send")) {
                return sendFlower(me, toLong(in.get("dest_uid"), 0), toInt(in.get("item_type_id"), TYPE_FLOWER),
                        toInt(in.get("amount"), 1));
            }
            if (path.equals("/c/items/give")) {
                return giveItem(me, toInt(in.get("item_id"), -1), toLong(in.get("target_uid"), 0),
                        toInt(in.get("amount"), 1), (String) in.get("text_message"), (String) in.get("voice_message"));
            }
            if (path.equals("/c/gifts/open")) {
                return openGiftBag(me, toInt(in.get("item_id"), -1));
            }
            if (path.equals("/c/fsession")) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("path", in.get("path") == null ? "/" : in.get("path"));
                r.put("session", UUID.randomUUID().toString());
                return r;
            }
            return null;
        }
        if ("PUT".equals(method)) {
            if (path.equals("/c/user_setting/receive_message") || path.equals("/c/user_setting/thank_message")) {
                String kind = path.endsWith("receive_message") ? "receive" : "thank";
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("message", in.get("message") == null ? "" : in.get("message"));
                s.put("voice_message", in.get("voice_message") == null ? "" : in.get("voice_message"));
                settings.put(me + ":" + kind + ":" + toInt(in.get("item_type_id"), TYPE_FLOWER), s);
                return s;
            }
            return null;
        }
        if ("PATCH".equals(method) && path.equals("/c/message")) {
            Map<String, Object> m = messages.get(me);
            if (m == null) {
                m = new LinkedHashMap<String, Object>();
                messages.put(me, m);
            }
            m.putAll(in);
            return m;
        }
        if ("DELETE".equals(method) && path.equals("/c/message")) {
            messages.remove(me);
            return new LinkedHashMap<String, Object>();
        }
        return null;
    }

    // ------------------------------------------------------------------ the service's work

    private Map<String, Object> sendFlower(long me, long dest, int typeId, int amount) {
        if (dest <= 0) {
            throw new ServiceError(400, "PACK/INVALID_ARGUMENT", "dest_uid is required");
        }
        if (dest == me) {
            throw new ServiceError(400, "PACK/CAN_NOT_SEND_TO_SELF", "you cannot send flowers to yourself");
        }
        if (amount <= 0) {
            throw new ServiceError(400, "PACK/INVALID_ARGUMENT", "amount must be positive");
        }
        if (getAmount(me, typeId) < amount) {
            throw new ServiceError(400, "PACK/FLOWER_NOT_ENOUGH", "not enough flowers");
        }
        takeAmount(me, typeId, amount);
        addItem(dest, typeId, amount, true);
        long now = System.currentTimeMillis();
        sends.add(new long[]{me, dest, typeId, amount, now});
        addLog(dest, LOG_TYPE_SEND, -1, typeId, amount, me, 0, null, null);
        boolean first = true;
        for (long[] s : sends) {
            if (s[0] == me && s[1] == dest && s[4] != now && sameDay(s[4], now)) {
                first = false;
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("type", 0);
        r.put("return_message", "");
        Map<String, Object> g = new LinkedHashMap<String, Object>();
        g.put("status", first ? 0 : 2);
        r.put("gamification", g);
        r.put("is_birth", false);
        r.put("day_receive_limit", 0);
        return r;
    }

    private Map<String, Object> giveItem(long me, int itemId, long target, int amount, String text, String voice) {
        Map<String, Object> item = findItem(me, itemId);
        if (item == null) {
            throw new ServiceError(404, "PACK/ITEM_NOT_FOUND", "no such item: " + itemId);
        }
        if (target <= 0 || target == me) {
            throw new ServiceError(400, "PACK/INVALID_ARGUMENT", "bad target_uid");
        }
        int have = (Integer) item.get("amount");
        if (amount <= 0 || amount > have) {
            throw new ServiceError(400, "PACK/AMOUNT_NOT_ENOUGH", "not enough items");
        }
        int typeId = (Integer) item.get("item_type_id");
        if (amount == have) {
            userItems(me).remove(item);
        } else {
            item.put("amount", have - amount);
        }
        Map<String, Object> given = addItem(target, typeId, amount, typeId != TYPE_COUPON);
        if (item.get("code") != null && typeId == TYPE_COUPON) {
            given.put("code", item.get("code"));
        }
        return addLog(target, LOG_TYPE_SEND, (Integer) given.get("item_id"), typeId, amount, me, 0, text, voice);
    }

    private Map<String, Object> openGiftBag(long me, int itemId) {
        Map<String, Object> bag = findItem(me, itemId);
        if (bag == null) {
            throw new ServiceError(404, "PACK/ITEM_NOT_FOUND", "no such item: " + itemId);
        }
        Map<Integer, Integer> contents = bagContents.get((Integer) bag.get("item_type_id"));
        if (contents == null) {
            throw new ServiceError(400, "PACK/NOT_GIFT_BAG", "the item is not a gift bag");
        }
        int left = (Integer) bag.get("amount") - 1;
        if (left <= 0) {
            userItems(me).remove(bag);
        } else {
            bag.put("amount", left);
        }
        List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, Integer> c : contents.entrySet()) {
            Map<String, Object> it = addItem(me, c.getKey(), c.getValue(), c.getKey() != TYPE_COUPON);
            Map<String, Object> a = new LinkedHashMap<String, Object>(it);
            a.put("amount", c.getValue());
            added.add(a);
            addLog(me, LOG_TYPE_SYS, (Integer) it.get("item_id"), c.getKey(), c.getValue(), 0, SYS_ID_GIFT_BAG, null, null);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", added.size());
        r.put("items", added);
        return r;
    }

    private Map<String, Object> validCount(long me, long target, int typeId) {
        long now = System.currentTimeMillis();
        int sentToday = 0;
        for (long[] s : sends) {
            if (s[0] == me && s[1] == target && s[2] == typeId && sameDay(s[4], now)) {
                sentToday += s[3];
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("day_receive_limit", 0);
        r.put("flower_count", getReceivedFlowers(target, typeId));
        r.put("is_birth", false);
        r.put("sended_count", sentToday);
        r.put("valid_count", getAmount(me, typeId));
        return r;
    }

    /** receive_amount / receive_time: who sent me flowers; send_amount: whom I sent flowers. */
    private List<Map<String, Object>> rank(long me, String kind, int typeId) {
        final Map<Long, long[]> byUser = new LinkedHashMap<Long, long[]>(); // uid -> {amount, last time}
        boolean send = kind.startsWith("send");
        for (long[] s : sends) {
            if (s[2] != typeId || (send ? s[0] != me : s[1] != me)) {
                continue;
            }
            long other = send ? s[1] : s[0];
            long[] acc = byUser.get(other);
            if (acc == null) {
                acc = new long[2];
                byUser.put(other, acc);
            }
            acc[0] += s[3];
            acc[1] = Math.max(acc[1], s[4]);
        }
        List<Long> uids = new ArrayList<Long>(byUser.keySet());
        final boolean byTime = kind.equals("receive_time");
        Collections.sort(uids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                int i = byTime ? 1 : 0;
                return Long.compare(byUser.get(b)[i], byUser.get(a)[i]);
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Long uid : uids) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("rank_id", list.size() + 1);
            r.put("uid", uid);
            r.put("amount", (int) byUser.get(uid)[0]);
            list.add(r);
        }
        return list;
    }

    private List<Map<String, Object>> receivedRecords(long uid, int typeId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (long[] s : sends) {
            if (s[1] == uid && s[2] == typeId) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("source_uid", s[0]);
                r.put("amount", (int) s[3]);
                r.put("time", s[4]);
                list.add(r);
            }
        }
        return list;
    }

    private Map<String, Object> setting(long uid, String kind, int typeId) {
        Map<String, Object> s = settings.get(uid + ":" + kind + ":" + typeId);
        return s == null ? new LinkedHashMap<String, Object>() : s;
    }

    private List<Map<String, Object>> itemTypeList(Map<String, String> q) {
        long since = toLong(q.get("updatetime"), 0);
        int group = toInt(q.get("item_group_id"), -1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : itemTypes.values()) {
            if ((Long) t.get("updatetime") > since && (group < 0 || ((Integer) t.get("item_group_id")) == group)) {
                list.add(t);
            }
        }
        return list;
    }

    private List<Map<String, Object>> itemList(long me, Map<String, String> q) {
        int typeId = toInt(q.get("item_type_id"), 0);
        String expired = q.get("expired");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> it : userItems(me)) {
            long exp = (Long) it.get("expire_time");
            boolean isExpired = exp > 0 && exp < now;
            if ((typeId <= 0 || ((Integer) it.get("item_type_id")) == typeId)
                    && (expired == null || !(expired.equals("true") || expired.equals("false"))
                    || Boolean.parseBoolean(expired) == isExpired)) {
                list.add(it);
            }
        }
        return list;
    }

    private List<Map<String, Object>> logList(long me, int logType) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mine = userLogs(me);
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (logType <= 0 || ((Integer) mine.get(i).get("log_type")) == logType) {
                list.add(mine.get(i));
            }
        }
        return list;
    }

    private Map<String, Object> giftDetails(long me, int itemId) {
        Map<String, Object> item = findItem(me, itemId);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (item != null && item.get("code") != null) {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("item_id", itemId);
            d.put("code", item.get("code"));
            list.add(d);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", list.size());
        r.put("items", list);
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private void addType(int id, String title, int group, String note) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("type_id", id);
        t.put("title", title);
        t.put("icon_path", "");
        t.put("item_group_id", group);
        t.put("note", note);
        t.put("use_button_show_flag", group == GROUP_FLOWER ? 2 : 1);
        t.put("send_button_show_flag", 1);
        t.put("use_action_url", group == GROUP_GIFT_BAG ? "cmp://com.nd.social.backpack/openGiftBag"
                : (group == GROUP_COUPON ? "cmp://com.nd.social.backpack/copyGiftCouponCode" : ""));
        t.put("receive_msg", new String[]{"Thank you!", "Thanks a lot"});
        t.put("updatetime", startTime);
        itemTypes.put(id, t);
    }

    private List<Map<String, Object>> userItems(long uid) {
        List<Map<String, Object>> list = items.get(uid);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            items.put(uid, list);
            addItem(uid, TYPE_FLOWER, 10, true);
            addItem(uid, TYPE_GIFT_BAG, 1, true);
            addItem(uid, TYPE_COUPON, 1, false);
        }
        return list;
    }

    private List<Map<String, Object>> userLogs(long uid) {
        List<Map<String, Object>> list = logs.get(uid);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            logs.put(uid, list);
        }
        return list;
    }

    /** Adds pieces to the user's backpack: merged into an item of the same type if asked, else a new item. */
    private Map<String, Object> addItem(long uid, int typeId, int amount, boolean merge) {
        List<Map<String, Object>> list = userItems(uid);
        if (merge) {
            for (Map<String, Object> it : list) {
                if (((Integer) it.get("item_type_id")) == typeId) {
                    it.put("amount", (Integer) it.get("amount") + amount);
                    return it;
                }
            }
        }
        Map<String, Object> it = new LinkedHashMap<String, Object>();
        it.put("item_id", nextItemId++);
        it.put("item_type_id", typeId);
        it.put("amount", amount);
        it.put("code", typeId == TYPE_COUPON ? "GC" + (nextCode++) : null);
        it.put("expire_time", 0L);
        it.put("expire_enable", 0);
        list.add(it);
        return it;
    }

    private void takeAmount(long uid, int typeId, int amount) {
        List<Map<String, Object>> list = userItems(uid);
        for (int i = 0; i < list.size() && amount > 0; i++) {
            Map<String, Object> it = list.get(i);
            if (((Integer) it.get("item_type_id")) == typeId) {
                int have = (Integer) it.get("amount");
                int take = Math.min(have, amount);
                amount -= take;
                if (take == have) {
                    list.remove(i--);
                } else {
                    it.put("amount", have - take);
                }
            }
        }
    }

    private Map<String, Object> findItem(long uid, int itemId) {
        for (Map<String, Object> it : userItems(uid)) {
            if (((Integer) it.get("item_id")) == itemId) {
                return it;
            }
        }
        return null;
    }

    private Map<String, Object> addLog(long uid, int logType, int itemId, int typeId, int amount, long sourceUid,
                                       int sysId, String text, String voice) {
        Map<String, Object> l = new LinkedHashMap<String, Object>();
        l.put("log_id", nextLogId++);
        l.put("log_time", System.currentTimeMillis());
        l.put("uid", String.valueOf(uid));
        l.put("item_id", itemId);
        l.put("item_type_id", typeId);
        l.put("log_type", logType);
        l.put("text_message", text);
        l.put("voice_message", voice);
        l.put("source_sys_id", sysId);
        l.put("source_uid", sourceUid);
        l.put("target_uid", uid);
        l.put("amount", amount);
        userLogs(uid).add(l);
        return l;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int offset = Math.max(0, toInt(q.get("$offset"), 0));
        int limit = toInt(q.get("$limit"), Integer.MAX_VALUE);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("count", all.size());
        r.put("items", items);
        return r;
    }

    private static boolean sameDay(long a, long b) {
        return a / 86400000L == b / 86400000L;
    }

    /** Numbers only; an unfilled placeholder such as ${item_type_id} counts as absent. */
    private static int toInt(Object v, int def) {
        return (int) toLong(v, def);
    }

    private static long toLong(Object v, long def) {
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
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
