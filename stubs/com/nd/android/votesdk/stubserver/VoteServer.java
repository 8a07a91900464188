/*
 * Stand-in for the vote (poll) service the votesdk calls: the endpoints under <base>/v0.1/ that
 * VoteInfoDao, VoteDao and VoteAttrDao use, served by com.sun.net.httpserver on 127.0.0.1 at a port
 * chosen at start. Data live in memory. One submission per user and vote, of once_min..once_max
 * distinct items of that vote; each counts one for every item chosen. The caller is the signed-in
 * user whose MAC Authorization the request carries (StubHttp.callerUid); without one, 401.
 */
package com.nd.android.votesdk.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.parseQuery;
import static com.nd.smartcan.stubserver.StubHttp.readBytes;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoteServer {
    public static final int STATUS_STARTED = 3;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String PREFIX = "/v0.1/votes";

    private final Map<String, Map<String, Object>> votes = new LinkedHashMap<>();
    /** vote id -> item id -> item */
    private final Map<String, Map<Long, Map<String, Object>>> items = new HashMap<>();
    /** vote id -> item id -> count */
    private final Map<String, Map<Long, Integer>> totals = new HashMap<>();
    /** vote id -> users who voted */
    private final Map<String, Set<String>> voters = new HashMap<>();
    /** the caller of the request being handled (under the server's lock) */
    private String currentUser;
    private HttpServer server;
    private long nextItemId = 1;

    public synchronized VoteServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Address without trailing '/', as the vote_service_host property holds it. */
    public String getUrl() {
        return StubHttp.baseUrl(server);
    }

    /** Adds a running vote with the given item names; returns its id. */
    public synchronized String addVote(String title, int onceMin, int onceMax, String... itemNames) {
        String id = "vote" + (votes.size() + 1);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id);
        v.put("title", title);
        v.put("content", "<p>" + title + "</p>");
        v.put("created_at", System.currentTimeMillis());
        v.put("status", STATUS_STARTED);
        v.put("once_min", onceMin);
        v.put("once_max", onceMax);
        Map<Long, Map<String, Object>> its = new LinkedHashMap<>();
        Map<Long, Integer> tot = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>();
        for (String name : itemNames) {
            long itemId = nextItemId++;
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("it_id", itemId);
            it.put("name", name);
            its.put(itemId, it);
            tot.put(itemId, 0);
            ids.add(itemId);
        }
        v.put("vote_items", ids);
        votes.put(id, v);
        items.put(id, its);
        totals.put(id, tot);
        voters.put(id, new HashSet<String>());
        return id;
    }

    public synchronized int getTotal(String voteId, long itemId) {
        return totals.get(voteId).get(itemId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        try {
            synchronized (this) {
                currentUser = String.valueOf(caller);
                answer = route(ex);
            }
            if (answer == null) {
                code = 404;
                answer = error("VOTE/NOT_FOUND", "not found");
            }
        } catch (Refused r) {
            code = r.status;
            answer = error(r.code, r.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = error("VOTE/BAD_REQUEST", String.valueOf(e.getMessage()));
        }
        send(ex, code, answer);
    }

    private Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String rest = path.substring(PREFIX.length());
        if (rest.isEmpty() || rest.equals("/")) {
            return page(new ArrayList<>(votes.values()), q);
        }
        rest = rest.substring(1);
        if (rest.equals("user_votes")) {
            List<Object> mine = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : votes.entrySet()) {
                if (voters.get(e.getKey()).contains(currentUser)) {
                    mine.add(voteJson(e.getKey()));
                }
            }
            return page(mine, q);
        }
        if (rest.startsWith("items_list/")) {
            String voteId = rest.substring("items_list/".length());
            if (!votes.containsKey(voteId)) {
                return null;
            }
            return itemList(voteId, intOf(q.get("$offset"), 0), intOf(q.get("$limit"), 10),
                    q.get("attr_name"));
        }
        if (rest.startsWith("items_info/")) {
            long itemId = Long.parseLong(rest.substring("items_info/".length()));
            Map<Long, Map<String, Object>> its = items.get(q.get("vote_id"));
            if (its == null || !its.containsKey(itemId)) {
                return null;
            }
            Map<String, Object> it = new LinkedHashMap<>(its.get(itemId));
            it.put("total_num", totals.get(q.get("vote_id")).get(itemId));
            return it;
        }
        if (rest.startsWith("items_attr/")) {
            // Item attributes are not kept in this stub: any items_attr path answers count 0 and
            // an empty items list, whatever vote or item it names.
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("count", 0);
            r.put("items", new ArrayList<>());
            return r;
        }
        if (!votes.containsKey(rest)) {
            return null;
        }
        if ("POST".equals(method)) {
            return doVote(rest, readBytes(ex.getRequestBody()));
        }
        return voteJson(rest);
    }

    private Object doVote(String voteId, byte[] body) throws IOException {
        Map<String, Object> v = votes.get(voteId);
        if (((Number) v.get("status")).intValue() != STATUS_STARTED) {
            throw new Refused(403, "VOTE/NOT_STARTED", "vote is not running");
        }
        if (voters.get(voteId).contains(currentUser)) {
            throw new Refused(403, "VOTE/ALREADY_VOTED", "user has voted already");
        }
        Map<?, ?> req = MAPPER.readValue(body, Map.class);
        List<?> ids = (List<?>) req.get("it_ids");
        Set<Long> chosen = new HashSet<>();
        if (ids != null) {
            for (Object o : ids) {
                long id = ((Number) o).longValue();
                if (!items.get(voteId).containsKey(id)) {
                    throw new Refused(400, "VOTE/ITEM_NOT_FOUND", "no item " + id);
                }
                chosen.add(id);
            }
        }
        int min = ((Number) v.get("once_min")).intValue();
        int max = ((Number) v.get("once_max")).intValue();
        if (chosen.isEmpty() || chosen.size() < min || chosen.size() > max
                || (ids != null && chosen.size() != ids.size())) {
            throw new Refused(400, "VOTE/ITEM_NUM_INVALID", "choose " + min + " to " + max + " items");
        }
        Map<Long, Integer> tot = totals.get(voteId);
        for (Long id : chosen) {
            tot.put(id, tot.get(id) + 1);
        }
        voters.get(voteId).add(currentUser);
        return itemList(voteId, 0, Integer.MAX_VALUE, null);
    }

    private Map<String, Object> itemList(String voteId, int offset, int limit, String name) {
        boolean voted = voters.get(voteId).contains(currentUser);
        List<Object> its = new ArrayList<>();
        List<Object> res = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> it : items.get(voteId).values()) {
            if (name != null && !String.valueOf(it.get("name")).contains(name)) {
                continue;
            }
            if (count >= offset && its.size() < limit) {
                Map<String, Object> copy = new LinkedHashMap<>(it);
                copy.put("deny_vote", voted);
                its.add(copy);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("it_id", it.get("it_id"));
                r.put("total_num", totals.get(voteId).get((Long) it.get("it_id")));
                res.add(r);
            }
            count++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", count);
        r.put("remain_num", voted ? 0 : ((Number) votes.get(voteId).get("once_max")).intValue());
        r.put("items", its);
        r.put("vote_res", res);
        return r;
    }

    private Map<String, Object> voteJson(String voteId) {
        Map<String, Object> v = new LinkedHashMap<>(votes.get(voteId));
        int sum = 0;
        for (int n : totals.get(voteId).values()) {
            sum += n;
        }
        v.put("votes", sum);
        v.put("join_num", voters.get(voteId).size());
        v.put("items_info", new ArrayList<>(items.get(voteId).values()));
        return v;
    }

    private Map<String, Object> page(List<Object> all, Map<String, String> q) {
        int offset = intOf(q.get("$offset"), 0);
        int limit = intOf(q.get("$limit"), 10);
        List<Object> list = new ArrayList<>();
        for (int i = offset; i < all.size() && list.size() < limit; i++) {
            Object o = all.get(i);
            list.add(o instanceof Map && ((Map<?, ?>) o).containsKey("items_info") ? o
                    : voteJson((String) ((Map<?, ?>) o).get("id")));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", all.size());
        r.put("items", list);
        return r;
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static final class Refused extends RuntimeException {
        final int status;
        final String code;

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
