/*
 * Stand-in for the ranking service that com.nd.sdp.android.ranking calls: a small HTTP server on
 * 127.0.0.1 keeping its ranking tables in memory (a table: its code, title and each user's score).
 * The service computes the rankings: users by score, highest first, equal scores sharing a rank
 * (1, 1, 3). All calls need a signed-in caller (StubHttp.callerUid), else 401.
 * - GET v0.1/{org}/rank/compRank: the tables, {"tables_title", "data": [{table_code, title, tags}]}
 *   (no table has tags here).
 * - GET v0.1/{org}/rank/{table}?start=&...: a page of 20 entries from start (1-based), each
 *   {rank, uid, nick_name, description (the score)}, with is_last_page, total, table_title and the
 *   caller's own place in user_info {rank, title, desc, is_rank} ("0" and not ranked when the caller
 *   has no score), shown (is_myrank).
 * - GET v0.1/{org}/rank/{table}/myRank: the caller's own entry (data holds it, or is empty).
 *
 * Start: RankingServer.start(0); the component's rank_service_host service property
 * (${RankingBaseUrl}) points at getBaseUrl().
 */
package com.nd.sdp.android.ranking.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.error;
import static com.nd.smartcan.stubserver.StubHttp.send;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankingServer {

    private static final int PAGE = 20;
    private static final Pattern TABLE = Pattern.compile("/v0\\.1/[^/]+/rank/([^/]+)(/myRank)?");

    private static final class Table {
        final String title;
        final Map<Long, Long> scores = new LinkedHashMap<Long, Long>();

        Table(String title) {
            this.title = title;
        }
    }

    private final HttpServer server;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final Map<Long, String> names = new LinkedHashMap<Long, String>();

    private RankingServer(int port) throws IOException {
        server = StubHttp.open(port, "/", this::handle);
    }

    public static RankingServer start(int port) throws IOException {
        RankingServer s = new RankingServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return StubHttp.baseUrl(server);
    }

    public synchronized void addTable(String code, String title) {
        tables.put(code, new Table(title));
    }

    /** Sets a user's score in a table (and the name shown for the user). */
    public synchronized void setScore(String code, long uid, String nickName, long score) {
        tables.get(code).scores.put(uid, score);
        names.put(uid, nickName);
    }

    /** The table's entries by rank: each {rank, uid, nick_name, description}. */
    private List<Map<String, Object>> ranked(Table table) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<Map.Entry<Long, Long>>(table.scores.entrySet());
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int rank = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (i == 0 || !entries.get(i).getValue().equals(entries.get(i - 1).getValue())) {
                rank = i + 1;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("rank", String.valueOf(rank));
            item.put("uid", String.valueOf(entries.get(i).getKey()));
            item.put("nick_name", names.get(entries.get(i).getKey()));
            item.put("description", String.valueOf(entries.get(i).getValue()));
            list.add(item);
        }
        return list;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        long caller = StubHttp.callerUid(ex);
        if (caller < 0) {
            StubHttp.sendUnauthorized(ex);
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubHttp.parseQuery(ex.getRequestURI().getRawQuery());
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, error("RANK/METHOD_NOT_ALLOWED", ex.getRequestMethod()));
            return;
        }
        if (path.endsWith("/rank/compRank")) {
            List<Map<String, Object>> tabs = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Table> e : tables.entrySet()) {
                Map<String, Object> tab = new LinkedHashMap<String, Object>();
                tab.put("table_code", e.getKey());
                tab.put("title", e.getValue().title);
                tab.put("tags", Collections.emptyList());
                tabs.add(tab);
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("tables_title", "");
            body.put("data", tabs);
            send(ex, 200, body);
            return;
        }
        Matcher m = TABLE.matcher(path);
        Table table = m.matches() ? tables.get(m.group(1)) : null;
        if (table == null) {
            send(ex, 404, error("RANK/TABLE_NOT_FOUND", path));
            return;
        }
        List<Map<String, Object>> all = ranked(table);
        Map<String, Object> mine = null;
        for (Map<String, Object> item : all) {
            if (item.get("uid").equals(String.valueOf(caller))) {
                mine = item;
            }
        }
        Map<String, Object> userInfo = new LinkedHashMap<String, Object>();
        userInfo.put("rank", mine == null ? "0" : mine.get("rank"));
        userInfo.put("title", table.title);
        userInfo.put("desc", mine == null ? "" : mine.get("description"));
        userInfo.put("is_rank", mine != null);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("table_title", table.title);
        body.put("user_info", userInfo);
        body.put("is_myrank", true);
        if (m.group(2) != null) {
            body.put("data", mine == null ? Collections.emptyList() : Collections.singletonList(mine));
            body.put("total", all.size());
            body.put("is_last_page", true);
        } else {
            int start = 1;
            try {
                start = Math.max(1, Integer.parseInt(query.get("start")));
            } catch (NumberFormatException e) {
                start = 1;
            }
            int from = Math.min(all.size(), start - 1);
            int to = Math.min(all.size(), from + PAGE);
            body.put("data", all.subList(from, to));
            body.put("total", all.size());
            body.put("is_last_page", to >= all.size());
        }
        send(ex, 200, body);
    }
}
