/*
 * Stands in for the IM's contact services beside the IM server (ImServer serves them on its HTTP
 * address): the group service (the SDK's GROUP_URL: groups with owner, admins and members, each
 * group with its group conversation in ImServer, the member list and the user's group list with
 * their versions and change logs for the SDK's incremental sync) and the friend service (the SDK's
 * FRIEND_URL: friend requests, accepting or refusing them (or, under the add-friend policy 1,
 * friends at once), the friend list, the user's friend groups, blacklist and concerns), and each
 * user's no-disturb policy of the conversations the user is in (set, changes since a time, asked for
 * a list of conversations; the SDK's no-disturb service on GROUP_URL). Changes of
 * a group reach its members as system notices in the group's conversation (ImServer.notice), those
 * of friends (requested, accepted, refused, made at once, removed) the user concerned (friendNotice). The caller is the signed-in user of the request; users are named by their uid.
 */
package com.nd.sdp.im.stubserver;

import com.nd.smartcan.stubserver.StubHttp;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves the group, friend and no-disturb routes from in-memory maps guarded by this object's
 * lock: handle trims and splits the path and picks a handler by its first segment, and each
 * handler reads or changes the caller's state, answers through StubHttp and tells the users
 * concerned through ImServer. Each group change is written twice, into the group's memberLog and
 * into the affected user's list in groupLogs, both stamped from the one counter rev. A client asks
 * for the latest rev, then fetches the entries after its own rev page by page through syn. Member
 * changes are mirrored into the group's conversation on ImServer. Per-user maps and lists are
 * created empty on first touch by of and listOf, so handlers never see null for a user.
 */
final class ImContacts {
    /**
     * Member grades, ordered so that a larger number outranks a smaller one; the code compares
     * them with > and >=, so their relative order matters.
     */
    static final int OWNER = 3, ADMIN = 2, NORMAL = 1;
    /**
     * Action codes written into both memberLog and groupLogs entries.
     */
    static final int ADDED = 1, CHANGED = 2, REMOVED = 3;

    /** One group: its info, members (uri -> grade) and the log of member changes. */
    static final class Group {
        /**
         * Taken from the group's conversation id read as a number at creation, and used as the key
         * of groups.
         */
        final long gid;
        final String convid;
        String name;
        String introduction;
        int privacy;
        /**
         * Insertion order is kept, so the creator, put in first, heads the member list; values are
         * the grades above.
         */
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
        /**
         * Entries hold action, rev and info and are only appended, so their revs rise, as lastRev
         * and syn rely on.
         */
        final List<Map<String, Object>> memberLog = new ArrayList<Map<String, Object>>();

        Group(long gid, String convid) {
            this.gid = gid;
            this.convid = convid;
        }
    }

    private final ImServer server;
    /**
     * Keyed by gid, in creation order, which is the order of the caller's group list.
     */
    private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    /** uri -> log of that user's group list changes (join, change, leave). */
    private final Map<String, List<Map<String, Object>>> groupLogs = new HashMap<String, List<Map<String, Object>>>();
    /** target uri -> (requester uri -> note) of friend requests not yet answered. */
    private final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();
    /** uri -> (friend uri -> friend group id). */
    private final Map<String, Map<String, Long>> friends = new HashMap<String, Map<String, Long>>();
    /**
     * uri -> uris that user blocked; a user on another's blacklist cannot send that user a friend
     * request.
     */
    private final Map<String, List<String>> blacklists = new HashMap<String, List<String>>();
    /**
     * uri -> friends that user follows; only a current friend can be added.
     */
    private final Map<String, List<String>> concerns = new HashMap<String, List<String>>();
    /** uri -> (conversation id -> {no_disturb, modify time}) of the user's no-disturb policies. */
    private final Map<String, Map<String, long[]>> noDisturb = new HashMap<String, Map<String, long[]>>();
    /**
     * The last modify time handed out to any user's policy; kept strictly rising.
     */
    private long policyTime;
    /**
     * One counter shared by every group's memberLog and every user's group log; logMember spends
     * two values, one per log.
     */
    private long rev;
    /** The friend service's add-friend policy: 1 makes a request a friendship at once, else it waits for an answer. */
    private int addFriendPolicy;

    ImContacts(ImServer server) {
        this.server = server;
    }

    /** Sets the friend service's add-friend policy (1: no answer needed). */
    public synchronized void setAddFriendPolicy(int policy) {
        addFriendPolicy = policy;
    }

    /** The user's friends. */
    synchronized List<String> friendsOf(String uri) {
        // Returns a copy; an unknown user gives an empty list without a map entry being created,
        // since get is used rather than of.
        Map<String, Long> mine = friends.get(uri);
        return mine == null ? new ArrayList<String>() : new ArrayList<String>(mine.keySet());
    }

    /** The members of the groups of that name. */
    synchronized List<List<String>> groupMembers(String name) {
        // Several groups may share a name, so one member list is returned per match, in creation
        // order.
        List<List<String>> out = new ArrayList<List<String>>();
        for (Group g : groups.values()) {
            if (g.name.equals(name)) {
                out.add(new ArrayList<String>(g.members.keySet()));
            }
        }
        return out;
    }

    /** The privacy of the groups of that name. */
    synchronized List<Integer> groupPrivacies(String name) {
        List<Integer> out = new ArrayList<Integer>();
        for (Group g : groups.values()) {
            if (g.name.equals(name)) {
                out.add(g.privacy);
            }
        }
        return out;
    }

    /** Answers the request when it is one of the contact services', else false. */
    boolean handle(HttpExchange ex, String caller, String path, Map<String, String> q) throws IOException {
        // Leading and trailing slashes are stripped before the split, so "/groups/12/" gives
        // [groups, 12]; an empty path gives one empty segment, which matches no route and returns
        // false.
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        String method = ex.getRequestMethod();
        if (p[0].equals("groups")) {
            handleGroups(ex, caller, method, p, q);
            return true;
        }
        // Only the caller's own group list is served; a different uid in the path answers 403.
        if (p[0].equals("users") && p.length >= 3 && (p[2].equals("groups") || p[2].equals("relatedgroups"))) {
            if (!p[1].equals(caller)) {
                StubHttp.send(ex, 403, StubHttp.error("GROUP/FORBIDDEN", "not your group list"));
                return true;
            }
            handleUserGroups(ex, caller, p, q);
            return true;
        }
        if (p[0].equals("friends") || p[0].equals("blacklist") || p[0].equals("concerns")) {
            handleFriends(ex, caller, method, p, q);
            return true;
        }
        // Matched on the path text, so both conversations/{id}/policies/nodisturb and
        // conversations/policies/nodisturb/... land here; the handler tells them apart by segment
        // count.
        if (p[0].equals("conversations") && path.contains("/policies/nodisturb")) {
            handleNoDisturb(ex, caller, method, p, q);
            return true;
        }
        return false;
    }

    /**
     * A conversation with no policy set reads as no_disturb 0.
     */
    private static Map<String, Object> policy(String convid, long[] value) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("convid", convid);
        o.put("no_disturb", value == null ? 0 : value[0]);
        return o;
    }

    /**
     * The user's no-disturb policies: POST conversations/{id}/policies/nodisturb sets one (members
     * only), GET conversations/policies/nodisturb?update_time= lists those changed after that time,
     * POST conversations/policies/nodisturb/actions/query those of the conversations named ("convid").
     */
    private synchronized void handleNoDisturb(HttpExchange ex, String caller, String method, String[] p,
                                              Map<String, String> q) throws IOException {
        // Created on first use, even when the request then ends in 403 or 404.
        Map<String, long[]> mine = of(noDisturb, caller);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        // Four segments are conversations/{id}/policies/nodisturb, with the conversation id in
        // p[1].
        if (p.length == 4 && "POST".equals(method)) {
            if (!server.isMember(p[1], caller)) {
                StubHttp.send(ex, 403, StubHttp.error("IMCORE/CONVERSATION_FORBIDDEN", "not a member"));
                return;
            }
            // Strictly rising: two sets within one millisecond get now and now + 1, so each set
            // has its own modify time and an update_time query can tell them apart.
            policyTime = Math.max(policyTime + 1, System.currentTimeMillis());
            // Only exactly 1 turns no-disturb on; any other value or a missing field stores 0.
            long[] value = {body(ex).optInt("no_disturb") == 1 ? 1 : 0, policyTime};
            mine.put(p[1], value);
            r.putAll(policy(p[1], value));
            r.put("uri", caller);
            r.put("modify_time", value[1]);
            StubHttp.send(ex, 200, r);
        } else if (p.length == 3 && "GET".equals(method)) {
            // Without update_time every stored policy is listed, since every modify time is at
            // least 1.
            long since = q.containsKey("update_time") ? Long.parseLong(q.get("update_time")) : 0;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // The answered update_time is the newest modify time among the changed policies, or
            // the asked time when none changed, so the client can pass it back; e.g. since 100
            // with policies at 90 and 120 lists only the second and answers 120.
            long latest = since;
            for (Map.Entry<String, long[]> e : mine.entrySet()) {
                if (e.getValue()[1] > since) {
                    list.add(policy(e.getKey(), e.getValue()));
                    latest = Math.max(latest, e.getValue()[1]);
                }
            }
            r.put("items", page(list, q));
            r.put("update_time", latest);
            StubHttp.send(ex, 200, r);
        } else if (p.length == 5 && "POST".equals(method)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String convid : strings(body(ex).optJSONArray("convid"))) {
                list.add(policy(convid, mine.get(convid)));
            }
            r.put("items", list);
            r.put("update_time", policyTime);
            StubHttp.send(ex, 200, r);
        } else {
            StubHttp.send(ex, 404, StubHttp.error("IMCORE/NOT_FOUND", "no such resource"));
        }
    }

    /**
     * An empty or unparsable body reads as an empty object, so every opt lookup then gives its
     * default.
     */
    private static JSONObject body(HttpExchange ex) throws IOException {
        String text = StubHttp.readText(ex.getRequestBody());
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<String>();
        // A missing array gives an empty list; non-string items come out in their string form
        // through optString.
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    private static int offset(Map<String, String> q) {
        // No $offset starts at the first item.
        return q.containsKey("$offset") ? Integer.parseInt(q.get("$offset")) : 0;
    }

    private static int limit(Map<String, String> q) {
        // No $limit means no limit.
        return q.containsKey("$limit") ? Integer.parseInt(q.get("$limit")) : Integer.MAX_VALUE;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        // The start is clamped to the size and the end is added in long so the default
        // Integer.MAX_VALUE limit cannot overflow; e.g. 5 items with $offset=3 and $limit=10 give
        // items 3 and 4, and $offset=9 gives none.
        int from = Math.min(all.size(), offset(q));
        // The copy detaches the page from the source list.
        return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), (long) from + limit(q))));
    }

    private static Map<String, Object> items(List<?> items) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("items", items);
        return r;
    }

    // ---------------------------------------------------------------- groups

    private Map<String, Object> info(Group g) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("gid", g.gid);
        o.put("gno", String.valueOf(g.gid));
        o.put("gname", g.name);
        o.put("introduction", g.introduction);
        o.put("privacy", g.privacy);
        o.put("convid", g.convid);
        o.put("tag", 0);
        // The owner is found by scanning grades; a group holds exactly one OWNER from creation on,
        // since additions are NORMAL and the owner can neither leave nor be removed.
        for (Map.Entry<String, Integer> m : g.members.entrySet()) {
            if (m.getValue() == OWNER) {
                o.put("owner_uri", m.getKey());
            }
        }
        return o;
    }

    /**
     * Called here only for current members, so member_grade is never null.
     */
    private static Map<String, Object> member(Group g, String uri) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("gid", g.gid);
        o.put("uri", uri);
        o.put("member_grade", g.members.get(uri));
        o.put("addtype", 0);
        return o;
    }

    /** Logs a member change of the group and the group list change of that member. */
    private void logMember(Group g, String uri, int action) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("action", action);
        // Pre-increment, so the first entry is rev 1 and lastRev's 0 can mean an empty log.
        e.put("rev", ++rev);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("gid", g.gid);
        m.put("uri", uri);
        // The grade logged is the member's current one, or NORMAL once gone; removal logs before
        // deleting the member, so the real grade goes out.
        m.put("member_grade", g.members.containsKey(uri) ? g.members.get(uri) : NORMAL);
        e.put("info", m);
        g.memberLog.add(e);
        logGroup(g, uri, action);
    }

    private void logGroup(Group g, String uri, int action) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("action", action);
        // The second value taken from rev, so e.g. from rev 0, adding the creator writes rev 1 to
        // memberLog and rev 2 to the creator's group log.
        e.put("rev", ++rev);
        Map<String, Object> i = new LinkedHashMap<String, Object>();
        // The group info is a snapshot made now, so a later rename does not alter earlier entries.
        i.put("group_info", info(g));
        i.put("member_grade", g.members.containsKey(uri) ? g.members.get(uri) : NORMAL);
        e.put("info", i);
        List<Map<String, Object>> log = groupLogs.get(uri);
        // The user's log is created on the first entry for that user.
        if (log == null) {
            log = new ArrayList<Map<String, Object>>();
            groupLogs.put(uri, log);
        }
        log.add(e);
    }

    /**
     * Tells those users of a change of the group by a system notice in the group's conversation:
     * the notice's cmd, the group id, the members it is about, who made it, the group's info.
     */
    private void notice(Group g, List<String> to, String cmd, List<String> members, String operator) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("cmd", cmd);
        n.put("gid", g.gid);
        if (members != null) {
            n.put("members", members);
        }
        if (operator != null) {
            n.put("operator", operator);
        }
        n.put("info", info(g));
        server.notice(g.convid, to, n);
    }

    private static long lastRev(List<Map<String, Object>> log) {
        // The last entry has the largest rev, since entries are appended with rising revs; no log
        // or an empty one gives 0.
        return log == null || log.isEmpty() ? 0 : (Long) log.get(log.size() - 1).get("rev");
    }

    /** The log entries after rev, at most limit, with end 1 when none is left. */
    private static Map<String, Object> syn(List<Map<String, Object>> log, long after, int limit) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        boolean more = false;
        // Entries after "after" are taken until limit is reached; end is 0 only when one more such
        // entry exists, so revs 1, 3, 5 with after 1 and limit 1 give [3] and end 0, and with
        // limit 2 give [3, 5] and end 1.
        for (Map<String, Object> e : log == null ? new ArrayList<Map<String, Object>>() : log) {
            if ((Long) e.get("rev") > after) {
                if (out.size() >= limit) {
                    more = true;
                    break;
                }
                out.add(e);
            }
        }
        Map<String, Object> r = items(out);
        r.put("end", more ? 0 : 1);
        return r;
    }

    private void handleGroups(HttpExchange ex, String caller, String method, String[] p, Map<String, String> q)
            throws IOException {
        // A bare /groups only creates a group.
        if (p.length == 1) {
            if (!"POST".equals(method)) {
                StubHttp.send(ex, 405, StubHttp.error("GROUP/METHOD_NOT_ALLOWED", method));
                return;
            }
            JSONObject b = body(ex);
            if (b.optString("gname").isEmpty()) {
                StubHttp.send(ex, 400, StubHttp.error("GROUP/INVALID_ARGUMENT", "gname is empty"));
                return;
            }
            // The caller comes first and becomes OWNER; listed members that repeat, or name the
            // caller again, are skipped, so each uri is added once.
            List<String> uris = new ArrayList<String>();
            uris.add(caller);
            for (String m : strings(b.optJSONArray("members"))) {
                if (!uris.contains(m)) {
                    uris.add(m);
                }
            }
            // The conversation is made before the lock is taken; its id must be all digits,
            // because Long.parseLong turns it into the group id.
            String convid = server.newGroupConversation(uris);
            Map<String, Object> info;
            synchronized (this) {
                Group g = new Group(Long.parseLong(convid), convid);
                g.name = b.optString("gname");
                g.introduction = b.optString("introduction");
                // Privacy defaults to 1 when the body leaves it out.
                g.privacy = b.optInt("privacy", 1);
                for (String uri : uris) {
                    g.members.put(uri, uri.equals(caller) ? OWNER : NORMAL);
                    logMember(g, uri, ADDED);
                }
                groups.put(g.gid, g);
                info = info(g);
                notice(g, uris, "group_created", null, null);
            }
            StubHttp.send(ex, 201, info);
            return;
        }
        Group g;
        synchronized (this) {
            // A non-numeric id or an unknown group both answer 404.
            g = p[1].matches("\\d+") ? groups.get(Long.parseLong(p[1])) : null;
        }
        if (g == null) {
            StubHttp.send(ex, 404, StubHttp.error("GROUP/GROUP_NOT_FOUND", "no such group"));
            return;
        }
        synchronized (this) {
            Integer grade = g.members.get(caller);
            // Managers are ADMIN and OWNER.
            boolean manager = grade != null && grade >= ADMIN;
            if (p.length == 2) {
                // Anyone, member or not, may read the group info; only the sub-resources below
                // require membership.
                if ("GET".equals(method)) {
                    StubHttp.send(ex, 200, info(g));
                } else if ("PATCH".equals(method) && manager) {
                    JSONObject b = body(ex);
                    g.name = b.optString("gname", g.name);
                    g.introduction = b.optString("introduction", g.introduction);
                    for (String uri : g.members.keySet()) {
                        logGroup(g, uri, CHANGED);
                    }
                    notice(g, new ArrayList<String>(g.members.keySet()), "group_info_changed", null, caller);
                    StubHttp.send(ex, 200, info(g));
                } else if ("DELETE".equals(method) && grade != null && grade == OWNER) {
                    for (String uri : new ArrayList<String>(g.members.keySet())) {
                        logGroup(g, uri, REMOVED);
                    }
                    groups.remove(g.gid);
                    server.dropMembers(g.convid, new ArrayList<String>(g.members.keySet()));
                    notice(g, new ArrayList<String>(g.members.keySet()), "group_dismissed", null, caller);
                    StubHttp.send(ex, 200, info(g));
                } else {
                    StubHttp.send(ex, 403, StubHttp.error("GROUP/FORBIDDEN", "not allowed"));
                }
                return;
            }
            if (grade == null) {
                StubHttp.send(ex, 403, StubHttp.error("GROUP/NOT_MEMBER", "not a member of the group"));
                return;
            }
            // The member rev answers whatever the method.
            if (p[2].equals("rev")) {
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("member_rev", lastRev(g.memberLog));
                StubHttp.send(ex, 200, r);
            } else if (p[2].equals("members") && p.length == 3 && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String uri : g.members.keySet()) {
                    list.add(member(g, uri));
                }
                StubHttp.send(ex, 200, items(page(list, q)));
            } else if (p[2].equals("members") && p.length == 3 && "POST".equals(method)) {
                List<String> added = new ArrayList<String>();
                for (String uri : strings(body(ex).optJSONArray("uris"))) {
                    if (!g.members.containsKey(uri)) {
                        g.members.put(uri, NORMAL);
                        added.add(uri);
                        logMember(g, uri, ADDED);
                    }
                }
                server.addMembers(g.convid, added);
                notice(g, new ArrayList<String>(g.members.keySet()), "group_member_added", added, caller);
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("added_uids", added);
                // The unconfirmed and unaccepted lists are always empty.
                r.put("unconfirmed", new ArrayList<String>());
                r.put("unaccepted_uids", new ArrayList<String>());
                StubHttp.send(ex, 200, r);
            } else if (p[2].equals("members") && p.length == 4 && p[3].equals("syn")) {
                StubHttp.send(ex, 200, syn(g.memberLog, Long.parseLong(q.get("rev")), Integer.parseInt(q.get("limit"))));
            } else if (p[2].equals("members") && p.length == 4 && "GET".equals(method)) {
                if (!g.members.containsKey(p[3])) {
                    StubHttp.send(ex, 404, StubHttp.error("GROUP/MEMBER_NOT_FOUND", "not a member"));
                } else {
                    StubHttp.send(ex, 200, member(g, p[3]));
                }
            } else if (p[2].equals("members") && p.length == 4 && "DELETE".equals(method)) {
                String uri = p[3];
                Integer target = g.members.get(uri);
                // a member leaves by himself (not the owner), a manager removes one of lower grade
                boolean allowed = target != null && (uri.equals(caller) ? target != OWNER : grade > target && manager);
                // E.g. the owner (3) may remove an admin (2), an admin cannot remove another admin
                // (2 > 2 fails) and nobody removes the owner; a uri that is not a member answers
                // 403, not 404.
                if (!allowed) {
                    StubHttp.send(ex, 403, StubHttp.error("GROUP/FORBIDDEN", "not allowed"));
                    return;
                }
                // Logged before the member is removed, so the entry carries the member's real
                // grade.
                logMember(g, uri, REMOVED);
                g.members.remove(uri);
                List<String> gone = new ArrayList<String>();
                gone.add(uri);
                server.dropMembers(g.convid, gone);
                // the others hear who left or was removed; the one gone, that the group is gone for him
                notice(g, new ArrayList<String>(g.members.keySet()), uri.equals(caller) ? "group_member_exit"
                        : "group_member_removed", gone, uri.equals(caller) ? uri : caller);
                // The one gone is told separately, as he is no longer among the members addressed
                // above.
                notice(g, gone, uri.equals(caller) ? "group_self_exit" : "group_kicked", null, caller);
                StubHttp.send(ex, 200, new LinkedHashMap<String, Object>());
            } else {
                StubHttp.send(ex, 404, StubHttp.error("GROUP/NOT_FOUND", "no such resource"));
            }
        }
    }

    private synchronized void handleUserGroups(HttpExchange ex, String caller, String[] p, Map<String, String> q)
            throws IOException {
        // Related groups are always an empty list.
        if (p[2].equals("relatedgroups")) {
            StubHttp.send(ex, 200, items(new ArrayList<Object>()));
        } else if (p.length == 3) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Group g : groups.values()) {
                if (g.members.containsKey(caller)) {
                    Map<String, Object> o = info(g);
                    o.put("member_grade", g.members.get(caller));
                    list.add(o);
                }
            }
            StubHttp.send(ex, 200, items(page(list, q)));
        } else if (p[3].equals("rev")) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("group_rev", lastRev(groupLogs.get(caller)));
            StubHttp.send(ex, 200, r);
        } else if (p[3].equals("syn")) {
            StubHttp.send(ex, 200, syn(groupLogs.get(caller), Long.parseLong(q.get("rev")), Integer.parseInt(q.get("limit"))));
        } else {
            StubHttp.send(ex, 404, StubHttp.error("GROUP/NOT_FOUND", "no such resource"));
        }
    }

    // ---------------------------------------------------------------- friends

    private static <K, V> Map<K, V> of(Map<String, Map<K, V>> all, String uri) {
        Map<K, V> m = all.get(uri);
        if (m == null) {
            m = new LinkedHashMap<K, V>();
            all.put(uri, m);
        }
        return m;
    }

    /**
     * Same as of for lists: created and stored on first use.
     */
    private static List<String> listOf(Map<String, List<String>> all, String uri) {
        List<String> l = all.get(uri);
        if (l == null) {
            l = new ArrayList<String>();
            all.put(uri, l);
        }
        return l;
    }

    private static Map<String, Object> friend(String uri, long tag) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("uri", uri);
        o.put("tag_id", tag);
        return o;
    }

    private static Map<String, Object> uriOnly(String uri) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("uri", uri);
        return o;
    }

    /** Tells the user of a friend change by a system notice: its cmd, the other user, the friend made. */
    private void friendNotice(String to, String cmd, String uri, Map<String, Object> friend, String message) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("cmd", cmd);
        n.put("uri", uri);
        if (friend != null) {
            n.put("friend", friend);
        }
        if (message != null) {
            n.put("message", message);
        }
        server.friendNotice(to, n);
    }

    private synchronized void handleFriends(HttpExchange ex, String caller, String method, String[] p,
                                            Map<String, String> q) throws IOException {
        // Blacklist routes: GET lists, POST adds, DELETE blacklist/{uri} removes.
        if (p[0].equals("blacklist")) {
            List<String> black = listOf(blacklists, caller);
            if (p.length == 1 && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String uri : black) {
                    list.add(uriOnly(uri));
                }
                StubHttp.send(ex, 200, items(list));
            } else if (p.length == 1 && "POST".equals(method)) {
                // Adding is idempotent and answers 201 even when the uri was already listed; the
                // uri itself is not checked.
                String uri = body(ex).optString("uri");
                if (!black.contains(uri)) {
                    black.add(uri);
                }
                StubHttp.send(ex, 201, uriOnly(uri));
            } else if (p.length == 2 && "DELETE".equals(method) && black.remove(p[1])) {
                StubHttp.send(ex, 200, uriOnly(p[1]));
            } else {
                StubHttp.send(ex, 404, StubHttp.error("FRIEND/NOT_FOUND", "no such resource"));
            }
        } else if (p.length == 2 && p[1].equals("policy") && "GET".equals(method)) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("policy", addFriendPolicy);
            StubHttp.send(ex, 200, r);
        } else if (p.length == 2 && p[1].equals("groups") && "GET".equals(method)) {
            // the user's friend groups: the default group 0 (nameless, every user has it) and the
            // groups the user's friends are in (none is made through this service)
            Set<Long> tags = new TreeSet<Long>(of(friends, caller).values());
            tags.add(0L);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (long tag : tags) {
                Map<String, Object> g = new LinkedHashMap<String, Object>();
                g.put("tag_id", tag);
                list.add(g);
            }
            StubHttp.send(ex, 200, items(list));
        } else if (p[0].equals("concerns")) {
            List<String> mine = listOf(concerns, caller);
            if (p.length == 1 && "GET".equals(method)) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String uri : mine) {
                    list.add(uriOnly(uri));
                }
                StubHttp.send(ex, 200, items(list));
            } else if (p.length == 1 && "POST".equals(method)) {
                String uri = body(ex).optString("uri");
                // Only a current friend can be followed; adding the same one again is idempotent.
                if (!of(friends, caller).containsKey(uri)) {
                    StubHttp.send(ex, 403, StubHttp.error("FRIEND/NOT_FRIEND", "only a friend can be a concern"));
                    return;
                }
                if (!mine.contains(uri)) {
                    mine.add(uri);
                }
                StubHttp.send(ex, 201, uriOnly(uri));
            } else if (p.length == 2 && mine.contains(p[1])) {
                if ("DELETE".equals(method)) {
                    mine.remove(p[1]);
                }
                StubHttp.send(ex, 200, uriOnly(p[1]));
            } else {
                StubHttp.send(ex, 404, StubHttp.error("FRIEND/CONCERN_NOT_FOUND", "no such concern"));
            }
        } else if (p.length == 1 && "GET".equals(method)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Long> f : of(friends, caller).entrySet()) {
                list.add(friend(f.getKey(), f.getValue()));
            }
            StubHttp.send(ex, 200, items(page(list, q)));
        } else if (p.length == 2 && p[1].equals("requests") && "POST".equals(method)) {
            JSONObject b = body(ex);
            String uri = b.optString("uri");
            // Rejected when empty, the caller himself, already a friend, or the caller is on the
            // target's blacklist; that listOf call also creates an empty blacklist for the target.
            if (uri.isEmpty() || uri.equals(caller) || of(friends, caller).containsKey(uri)
                    || listOf(blacklists, uri).contains(caller)) {
                StubHttp.send(ex, 400, StubHttp.error("FRIEND/INVALID_REQUEST", "cannot ask " + uri));
                return;
            }
            // Policy 1 makes both sides friends at once: the caller's side takes the tag_id sent
            // (0 when absent), the target's side the default group 0.
            if (addFriendPolicy == 1) {
                of(friends, caller).put(uri, b.optLong("tag_id"));
                of(friends, uri).put(caller, 0L);
                friendNotice(uri, "friend_without_approval", caller, friend(caller, 0L), null);
                StubHttp.send(ex, 201, friend(uri, b.optLong("tag_id")));
                return;
            }
            // A later request from the same user replaces the earlier note.
            of(requests, uri).put(caller, b.optString("message"));
            friendNotice(uri, "friend_requested", caller, null, b.optString("message"));
            StubHttp.send(ex, 201, new LinkedHashMap<String, Object>());
        } else if (p.length == 3 && p[1].equals("requests") && "PATCH".equals(method)) {
            String requester = p[2];
            // The request is removed before the answer is read, so each request can be answered
            // once; an unknown one gives 404.
            if (of(requests, caller).remove(requester) == null) {
                StubHttp.send(ex, 404, StubHttp.error("FRIEND/REQUEST_NOT_FOUND", "no request from " + requester));
                return;
            }
            JSONObject b = body(ex);
            // state defaults to 1, so only an explicit 0 accepts; any other value refuses and
            // tells the requester.
            if (b.optInt("state", 1) != 0) {
                friendNotice(requester, "friend_refused", caller, null, null);
                StubHttp.send(ex, 200, new LinkedHashMap<String, Object>());
                return;
            }
            long tag = b.optLong("tag_id");
            // The accepter's side takes the tag_id sent, the requester's side the default group 0.
            of(friends, caller).put(requester, tag);
            of(friends, requester).put(caller, 0L);
            friendNotice(requester, "friend_accepted", caller, friend(caller, 0L), null);
            StubHttp.send(ex, 200, friend(requester, tag));
        } else if (p.length == 2 && "DELETE".equals(method)) {
            // Removal drops both directions of the friendship and the uri from the caller's
            // concerns; only the caller's concern list is touched.
            if (of(friends, caller).remove(p[1]) == null) {
                StubHttp.send(ex, 404, StubHttp.error("FRIEND/FRIEND_NOT_FOUND", "not a friend"));
                return;
            }
            of(friends, p[1]).remove(caller);
            listOf(concerns, caller).remove(p[1]);
            friendNotice(p[1], "friend_removed", caller, null, null);
            StubHttp.send(ex, 200, new LinkedHashMap<String, Object>());
        } else {
            StubHttp.send(ex, 404, StubHttp.error("FRIEND/NOT_FOUND", "no such resource"));
        }
    }
}
