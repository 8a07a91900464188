package com.nd.smartcan.stubserver;

import static com.nd.smartcan.stubserver.StubHttp.readText;
import static com.nd.smartcan.stubserver.StubHttp.sendJsonText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the sign-in (UC) service, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 (port chosen at start) serving the endpoints the UC SDK calls under /v0.93/, keeping
 * accounts and tokens in memory.
 * <ul>
 * <li>POST tokens {"login_name","password"}: a MAC token for an account added with
 * {@link #addAccount} (found by its login name, mobile or email), else 401/404 with a UC error
 * code; with a "session_id" the login name and password come DES-encrypted with that session's key,
 * and user_id and mac_key go back encrypted with it;</li>
 * <li>DELETE tokens/{access_token}: signs out (the token stops working);</li>
 * <li>POST tokens/{refresh_token}/actions/refresh, DELETE refresh_tokens/{token};</li>
 * <li>POST tokens/{access_token}/actions/valid: whether the token is valid; with {"mac","nonce",
 * "http_method","request_uri","host"} also whether a request was signed with it. Answers its user_id;
 * the other stand-in servers ask it who calls them ({@link StubHttp#callerUid});</li>
 * <li>GET server/time; POST session;</li>
 * <li>GET users/{uid}: needs a valid "MAC id=...,nonce=...,mac=..." Authorization whose HMAC-SHA256
 * matches the token's MAC key, else 401 UC/AUTH_INVALID_TOKEN.</li>
 * <li>POST smses: an SMS code for a mobile, kept for {@link #smsCode} (op_type 0 register and 2 new
 * mobile: refused for a mobile in use; 1 reset password: only for a mobile in use); POST users:
 * registers with it; PUT users/password/actions/reset: a new password by SMS code; POST
 * users/actions/check: whether a (session-key encrypted) login name exists;</li>
 * <li>email: POST users/{uid}/email/actions/send mails the account's email a reset link (app_uri
 * with active_code and email), PUT email/password/actions/reset sets the password with that code;
 * POST email/actions/register makes an account that signs in once GET email/actions/active has
 * been called with the code of the activation link mailed to it; {@link #emailLink} reads the
 * last link mailed to an address;</li>
 * <li>with the user's token: PUT users/{uid}/password/actions/modify, PUT users/{uid}/mobile,
 * PATCH users/{uid} (nick_name, realm_exinfo).</li>
 * <li>organizations, with a valid token: every account belongs to an organization (at first the one
 * made at start, {@link #defaultOrgId}) and to a node of it (a department, {@link #addNode}; node 0
 * is the organization's root), named in the user's org_exinfo (org_id, org_name, node_id, node_name,
 * node_items).
 * GET organizations (paged by $offset and $limit), organizations/{org}, organizations/{org}/users
 * (all its users), organizations/{org}/users/actions/count, organizations/{org}/nodes/actions/count
 * (the root's child nodes); under organizations/{org}/orgnodes/{node}: the node itself, childnodeamounts
 * (its child nodes with their user_amount and node_amount), users (the users right in the node),
 * users/actions/count, nodes/actions/count, actions/search?name= (nodes under it whose name holds
 * the text); GET users/actions/search?name= finds the users of the caller's organization whose
 * nick name, login name or real name holds the text. A count answers {"user_amount"} or
 * {"node_amount"}.</li>
 * </ul>
 * {@link #invalidateToken} makes a token invalid, as when it is revoked on the server.
 */
public final class UcServer {

    private static final String PREFIX = "/v0.93/";
    private static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;

    private final HttpServer mServer;
    private final Map<String, Account> mAccounts = new ConcurrentHashMap<>();
    private final Map<String, Token> mTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> mRefreshTokens = new ConcurrentHashMap<>();
    private final AtomicLong mNextUid = new AtomicLong(10001);
    /** SMS codes sent (mobile -> code), as if delivered to the phone. */
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    /** session_id -> session_key of the sessions handed out. */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    /** Links mailed (email -> the last link), as if delivered to the mailbox. */
    private final Map<String, String> mMails = new ConcurrentHashMap<>();
    /** Active codes of the links mailed (email -> code); a code works once. */
    private final Map<String, String> mEmailCodes = new ConcurrentHashMap<>();

    /** Organizations (org_id -> organization). */
    private final Map<Long, Org> mOrgs = new ConcurrentHashMap<>();
    private final AtomicLong mNextOrgId = new AtomicLong(1);
    private final AtomicLong mNextNodeId = new AtomicLong(1);
    private final long mDefaultOrgId;

    private static final class Org {
        final long id;
        final String name;
        /** The nodes (node_id -> node); the root, node 0, is the organization itself. */
        final Map<Long, Node> nodes = new ConcurrentHashMap<>();

        Org(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Node {
        final long id;
        final long parentId;
        final String name;

        Node(long id, long parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    private static final class Account {
        final long uid;
        final String loginName;
        volatile String password;
        volatile String nickName;
        volatile String mobile;
        volatile String email;
        /** false for an email registration until its activation link has been opened */
        volatile boolean active = true;
        final Map<String, Object> realmExInfo = new ConcurrentHashMap<>();
        volatile long orgId;
        volatile long nodeId;
        volatile String realName;

        Account(long uid, String loginName, String password, String nickName) {
            this.uid = uid;
            this.loginName = loginName;
            this.password = password;
            this.nickName = nickName;
        }
    }

    private static final class Token {
        final Account account;
        final String accessToken = UUID.randomUUID().toString().replace("-", "");
        final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        final String macKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final long expiresAt = System.currentTimeMillis() + TOKEN_LIFE_MS;

        Token(Account account) {
            this.account = account;
        }
    }

    private UcServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PREFIX, this::handle);
        mDefaultOrgId = addOrganization("Organization");
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static UcServer start() throws IOException {
        UcServer s = new UcServer();
        s.mServer.start();
        return s;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address the UC SDK is given as UCBaseUrl, e.g. http://127.0.0.1:1234/v0.93/ */
    public String baseUrl() {
        return StubHttp.baseUrl(mServer) + PREFIX;
    }

    /**
     * Adds an account; password is the value the client sends (the SDK sends its encrypted form).
     * A login name that is an email or a mobile number is also the account's email or mobile.
     *
     * @return the account's user id
     */
    public long addAccount(String loginName, String password, String nickName) {
        Account a = new Account(mNextUid.getAndIncrement(), loginName, password, nickName);
        a.orgId = mDefaultOrgId;
        if (loginName.contains("@")) {
            a.email = loginName;
        } else if (loginName.matches("\\d{5,}")) {
            a.mobile = loginName;
        }
        mAccounts.put(loginName, a);
        return a.uid;
    }

    /** Adds an organization (with only its root node, 0). @return its org_id */
    public long addOrganization(String name) {
        long id = mNextOrgId.getAndIncrement();
        mOrgs.put(id, new Org(id, name));
        return id;
    }

    /** The organization every account belongs to until it is moved. */
    public long defaultOrgId() {
        return mDefaultOrgId;
    }

    /** Adds a node (a department) under a node (0: the root) of an organization. @return its node_id */
    public long addNode(long orgId, long parentId, String name) {
        Org org = mOrgs.get(orgId);
        if (org == null || (parentId != 0 && !org.nodes.containsKey(parentId))) {
            throw new IllegalArgumentException("no node " + parentId + " in organization " + orgId);
        }
        long id = mNextNodeId.getAndIncrement();
        org.nodes.put(id, new Node(id, parentId, name));
        return id;
    }

    /** Puts an account into a node (0: the root) of an organization, with its real name there (or null). */
    public void moveAccount(long uid, long orgId, long nodeId, String realName) {
        Org org = mOrgs.get(orgId);
        Account a = byUid(String.valueOf(uid));
        if (org == null || a == null || (nodeId != 0 && !org.nodes.containsKey(nodeId))) {
            throw new IllegalArgumentException("no user " + uid + " or node " + nodeId + " in organization " + orgId);
        }
        a.orgId = orgId;
        a.nodeId = nodeId;
        a.realName = realName;
    }

    /** The last link mailed to an address (as opened from the mailbox), or null. */
    public String emailLink(String email) {
        return mMails.get(email);
    }

    /** The mobile number bound to an account, or null. */
    public String mobileOf(String loginName) {
        Account a = mAccounts.get(loginName);
        return a == null ? null : a.mobile;
    }

    /** Makes a token invalid on the server side; requests signed with it get UC/AUTH_INVALID_TOKEN. */
    public void invalidateToken(String accessToken) {
        Token t = mTokens.remove(accessToken);
        if (t != null) {
            mRefreshTokens.remove(t.refreshToken);
        }
    }

    public boolean isTokenValid(String accessToken) {
        return accessToken != null && mTokens.containsKey(accessToken);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(ms));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            String method = ex.getRequestMethod();
            String[] parts = path.split("/");
            if ("POST".equals(method) && "tokens".equals(path)) {
                login(ex);
            } else if ("DELETE".equals(method) && parts.length == 2 && "tokens".equals(parts[0])) {
                Token t = mTokens.remove(parts[1]);
                if (t == null) {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
                } else {
                    mRefreshTokens.remove(t.refreshToken);
                    sendJsonText(ex, 200, "{}");
                }
            } else if ("POST".equals(method) && parts.length == 4 && "tokens".equals(parts[0])
                    && "refresh".equals(parts[3])) {
                Token old = mRefreshTokens.remove(parts[1]);
                if (old == null) {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "refresh token is invalid");
                } else {
                    mTokens.remove(old.accessToken);
                    sendJsonText(ex, 201, tokenJson(issue(old.account)));
                }
            } else if ("POST".equals(method) && parts.length == 4 && "tokens".equals(parts[0])
                    && "valid".equals(parts[3])) {
                Token t = mTokens.get(parts[1]);
                String body = readText(ex.getRequestBody());
                JSONObject q = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                if (t != null && q.has("mac") && !macMatches(t, q.optString("nonce"), q.optString("mac"),
                        q.optString("http_method"), q.optString("request_uri"), q.optString("host"))) {
                    t = null;
                }
                if (t != null) {
                    sendJsonText(ex, 200, new JSONObject().put("user_id", String.valueOf(t.account.uid))
                            .put("access_token", t.accessToken).put("expires_at", time(t.expiresAt)).toString());
                } else {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
                }
            } else if ("DELETE".equals(method) && parts.length == 2 && "refresh_tokens".equals(parts[0])) {
                mRefreshTokens.remove(parts[1]);
                sendJsonText(ex, 200, "{}");
            } else if ("GET".equals(method) && "server/time".equals(path)) {
                sendJsonText(ex, 200, new JSONObject().put("semi_server_time", time(System.currentTimeMillis())).toString());
            } else if ("POST".equals(method) && "session".equals(path)) {
                String sessionId = UUID.randomUUID().toString();
                String sessionKey = UUID.randomUUID().toString().substring(0, 8);
                mSessions.put(sessionId, sessionKey);
                sendJsonText(ex, 201, new JSONObject().put("session_id", sessionId)
                        .put("session_key", sessionKey).put("op_count", 0).toString());
            } else if ("GET".equals(method) && "organizations".equals(parts[0])) {
                organization(ex, parts);
            } else if ("GET".equals(method) && "users/actions/search".equals(path)) {
                searchUsers(ex);
            } else if ("GET".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
                Token t = authorize(ex);
                if (t == null) {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
                    return;
                }
                Account a = byUid(parts[1]);
                if (a == null) {
                    error(ex, 404, "UC/USER_NOT_EXIST", "user does not exist");
                } else {
                    sendJsonText(ex, 200, userJson(a));
                }
            } else if ("POST".equals(method) && "smses".equals(path)) {
                JSONObject body = new JSONObject(readText(ex.getRequestBody()));
                String mobile = body.getString("mobile");
                int opType = body.optInt("op_type", 0);
                boolean inUse = byMobile(mobile) != null;
                if ((opType == 0 || opType == 2) && inUse) {
                    error(ex, 409, "UC/PHONE_HAS_REGISTER", "mobile is registered");
                } else if (opType == 1 && !inUse) {
                    error(ex, 404, "UC/USER_NOT_EXIST", "no user has this mobile");
                } else {
                    String code = String.format(Locale.US, "%06d", new java.util.Random().nextInt(1000000));
                    mSmsCodes.put(mobile, code);
                    sendJsonText(ex, 201, "{}");
                }
            } else if ("POST".equals(method) && "users".equals(path)) {
                register(ex);
            } else if ("PUT".equals(method) && "users/password/actions/reset".equals(path)) {
                JSONObject body = new JSONObject(readText(ex.getRequestBody()));
                Account a = byMobile(body.optString("mobile"));
                if (!takeSmsCode(body.optString("mobile"), body.optString("mobile_code"))) {
                    error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
                } else if (a == null) {
                    error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
                } else {
                    a.password = body.getString("new_password");
                    sendJsonText(ex, 200, "{}");
                }
            } else if ("POST".equals(method) && parts.length == 5 && "users".equals(parts[0])
                    && "email".equals(parts[2]) && "send".equals(parts[4])) {
                sendResetEmail(ex, parts[1]);
            } else if ("PUT".equals(method) && "email/password/actions/reset".equals(path)) {
                resetPasswordByEmail(ex);
            } else if ("POST".equals(method) && "email/actions/register".equals(path)) {
                registerByEmail(ex);
            } else if ("GET".equals(method) && "email/actions/active".equals(path)) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                Account a = byEmail(q.get("email"));
                if (a == null || !takeEmailCode(a.email, q.get("active_code"))) {
                    error(ex, 400, "UC/ACTIVE_CODE_INVALID", "active code is invalid");
                } else {
                    a.active = true;
                    sendJsonText(ex, 200, "{}");
                }
            } else if (parts.length >= 3 && "users".equals(parts[0]) && !"actions".equals(parts[1])
                    && !"password".equals(parts[1])) {
                userAction(ex, method, parts);
            } else if ("PATCH".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
                userAction(ex, method, parts);
            } else if ("POST".equals(method) && "users/actions/check".equals(path)) {
                JSONObject body = new JSONObject(readText(ex.getRequestBody()));
                String key = mSessions.get(body.optString("session_id"));
                if (key == null) {
                    error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
                    return;
                }
                Account a = find(des(javax.crypto.Cipher.DECRYPT_MODE, key, body.getString("login_name")));
                JSONObject out = new JSONObject();
                if (a != null) {
                    out.put("user_id", des(javax.crypto.Cipher.ENCRYPT_MODE, key, String.valueOf(a.uid)))
                            .put("mobile", a.mobile).put("email", a.email);
                }
                sendJsonText(ex, 200, out.toString());
            } else {
                error(ex, 404, "UC/NOT_FOUND", "no such endpoint: " + method + " " + path);
            }
        } catch (JSONException e) {
            error(ex, 400, "UC/INVALID_ARGUMENT", e.getMessage());
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        String loginName = body.optString("login_name");
        String password = body.optString("password");
        String sessionKey = null;
        if (body.has("session_id")) {
            sessionKey = mSessions.get(body.getString("session_id"));
            if (sessionKey == null) {
                error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
                return;
            }
            loginName = des(javax.crypto.Cipher.DECRYPT_MODE, sessionKey, loginName);
            password = des(javax.crypto.Cipher.DECRYPT_MODE, sessionKey, password);
        }
        Account a = find(loginName);
        if (a == null) {
            error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
        } else if (!a.password.equals(password)) {
            error(ex, 401, "UC/PASSWORD_NOT_CORRECT", "password is not correct");
        } else if (!a.active) {
            error(ex, 403, "UC/ACCOUNT_NOT_ACTIVE", "the email has not been activated");
        } else {
            JSONObject token = new JSONObject(tokenJson(issue(a)));
            if (sessionKey != null) {
                token.put("user_id", des(javax.crypto.Cipher.ENCRYPT_MODE, sessionKey, token.getString("user_id")));
                token.put("mac_key", des(javax.crypto.Cipher.ENCRYPT_MODE, sessionKey, token.getString("mac_key")));
            }
            sendJsonText(ex, 201, token.toString());
        }
    }

    /** An account by its login name, else by its mobile or email. */
    private Account find(String name) {
        Account a = name == null ? null : mAccounts.get(name);
        if (a == null && name != null) {
            a = name.contains("@") ? byEmail(name) : byMobile(name);
        }
        return a;
    }

    private Account byUid(String uid) {
        for (Account a : mAccounts.values()) {
            if (String.valueOf(a.uid).equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /** GET organizations[/{org}[/users|/nodes|/orgnodes/{node}...]]: see the class comment. */
    private void organization(HttpExchange ex, String[] parts) throws IOException, JSONException {
        if (authorize(ex) == null) {
            error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (parts.length == 1) {
            java.util.List<JSONObject> orgs = new java.util.ArrayList<>();
            for (long id : new java.util.TreeSet<>(mOrgs.keySet())) {
                orgs.add(orgJson(mOrgs.get(id)));
            }
            sendJsonText(ex, 200, page(orgs, q));
            return;
        }
        Org org = mOrgs.get(parseId(parts[1]));
        if (org == null) {
            error(ex, 404, "UC/ORG_NOT_EXIST", "organization does not exist");
            return;
        }
        String rest = String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length));
        if (parts.length >= 4 && "orgnodes".equals(parts[2])) {
            long nodeId = parseId(parts[3]);
            if (nodeId != 0 && !org.nodes.containsKey(nodeId)) {
                error(ex, 404, "UC/NODE_NOT_EXIST", "node does not exist");
                return;
            }
            rest = String.join("/", java.util.Arrays.copyOfRange(parts, 4, parts.length));
            if (rest.isEmpty()) {
                sendJsonText(ex, 200, nodeJson(org, nodeId).toString());
            } else if ("childnodeamounts".equals(rest)) {
                java.util.List<JSONObject> nodes = new java.util.ArrayList<>();
                for (long child : children(org, nodeId)) {
                    nodes.add(nodeJson(org, child));
                }
                sendJsonText(ex, 200, page(nodes, q));
            } else if ("users".equals(rest)) {
                sendJsonText(ex, 200, page(users(org, nodeId, null), q));
            } else if ("users/actions/count".equals(rest)) {
                sendJsonText(ex, 200, count("user_amount", members(org, nodeId, null).size()));
            } else if ("nodes/actions/count".equals(rest)) {
                sendJsonText(ex, 200, count("node_amount", children(org, nodeId).size()));
            } else if ("actions/search".equals(rest)) {
                String name = q.containsKey("name") ? q.get("name").toLowerCase(Locale.ROOT) : "";
                java.util.List<JSONObject> found = new java.util.ArrayList<>();
                java.util.Deque<Long> open = new java.util.ArrayDeque<>(children(org, nodeId));
                while (!open.isEmpty()) {
                    long id = open.pop();
                    if (org.nodes.get(id).name.toLowerCase(Locale.ROOT).contains(name)) {
                        found.add(nodeJson(org, id));
                    }
                    open.addAll(children(org, id));
                }
                sendJsonText(ex, 200, page(found, q));
            } else {
                error(ex, 404, "UC/NOT_FOUND", "no such endpoint: " + String.join("/", parts));
            }
        } else if (rest.isEmpty()) {
            sendJsonText(ex, 200, orgJson(org).toString());
        } else if ("users".equals(rest)) {
            sendJsonText(ex, 200, page(users(org, -1, null), q));
        } else if ("users/actions/count".equals(rest)) {
            sendJsonText(ex, 200, count("user_amount", members(org, -1, null).size()));
        } else if ("nodes/actions/count".equals(rest)) {
            sendJsonText(ex, 200, count("node_amount", children(org, 0).size()));
        } else {
            error(ex, 404, "UC/NOT_FOUND", "no such endpoint: " + String.join("/", parts));
        }
    }

    /** GET users/actions/search?name=: the users of the caller's organization whose names hold the text. */
    private void searchUsers(HttpExchange ex) throws IOException, JSONException {
        Token t = authorize(ex);
        if (t == null) {
            error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = q.containsKey("name") ? q.get("name").toLowerCase(Locale.ROOT) : "";
        sendJsonText(ex, 200, page(users(mOrgs.get(t.account.orgId), -1, name), q));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The ids of a node's child nodes, in order. */
    private static java.util.List<Long> children(Org org, long nodeId) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (Node n : org.nodes.values()) {
            if (n.parentId == nodeId) {
                ids.add(n.id);
            }
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /** The active users of an organization, by uid: right in a node (-1: in any), names holding a text (null: any). */
    private java.util.List<JSONObject> users(Org org, long nodeId, String name) throws JSONException {
        java.util.List<JSONObject> users = new java.util.ArrayList<>();
        for (Account a : members(org, nodeId, name)) {
            users.add(new JSONObject(userJson(a)));
        }
        return users;
    }

    private java.util.List<Account> members(Org org, long nodeId, String name) {
        java.util.List<Account> found = new java.util.ArrayList<>();
        for (Account a : mAccounts.values()) {
            if (a.active && a.orgId == org.id && (nodeId < 0 || a.nodeId == nodeId) && (name == null
                    || (a.nickName + "\n" + a.loginName + "\n" + (a.realName == null ? "" : a.realName)).toLowerCase(Locale.ROOT).contains(name))) {
                found.add(a);
            }
        }
        found.sort((x, y) -> Long.compare(x.uid, y.uid));
        return found;
    }

    /** {"items": [...]}, the part from $offset, $limit long at most. */
    private static String page(java.util.List<JSONObject> items, Map<String, String> q) throws JSONException {
        int offset = (int) Math.max(0, parseId(q.getOrDefault("$offset", "0")));
        long limit = q.containsKey("$limit") ? parseId(q.get("$limit")) : Integer.MAX_VALUE;
        org.json.JSONArray page = new org.json.JSONArray();
        for (int i = offset; i < items.size() && i - offset < limit; i++) {
            page.put(items.get(i));
        }
        return new JSONObject().put("items", page).toString();
    }

    private static String count(String name, int n) throws JSONException {
        return new JSONObject().put(name, n).toString();
    }

    private static JSONObject orgJson(Org org) throws JSONException {
        return new JSONObject().put("org_id", org.id).put("org_name", org.name);
    }

    /** A node's name after the names of the nodes above it, "/" between them. */
    private static String fullName(Org org, long nodeId) {
        Node n = org.nodes.get(nodeId);
        String fullName = n == null ? org.name : n.name;
        for (Node p = n == null ? null : org.nodes.get(n.parentId); p != null; p = org.nodes.get(p.parentId)) {
            fullName = p.name + "/" + fullName;
        }
        return fullName;
    }

    private JSONObject nodeJson(Org org, long nodeId) throws JSONException {
        Node n = org.nodes.get(nodeId);
        return new JSONObject().put("org_id", org.id).put("node_id", nodeId)
                .put("node_name", n == null ? org.name : n.name).put("node_full_name", fullName(org, nodeId))
                .put("parent_id", n == null ? 0 : n.parentId)
                .put("user_amount", members(org, nodeId, null).size()).put("node_amount", children(org, nodeId).size());
    }

    private Account byEmail(String email) {
        for (Account a : mAccounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private boolean takeEmailCode(String email, String code) {
        return email != null && code != null && mEmailCodes.remove(email, code);
    }

    /** Mails a link (link base + active_code, op_type and email) to the address. */
    private void mail(String email, String linkBase, int opType) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        mEmailCodes.put(email, code);
        try {
            mMails.put(email, linkBase + (linkBase.contains("?") ? "&" : "?") + "active_code=" + code
                    + "&op_type=" + opType + "&email=" + java.net.URLEncoder.encode(email, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST users/{uid}/email/actions/send {session_id, op_type, app_uri}: mails the reset link. */
    private void sendResetEmail(HttpExchange ex, String uid) throws IOException, JSONException {
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        Account a = byUid(uid);
        if (!mSessions.containsKey(body.optString("session_id"))) {
            error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
        } else if (a == null) {
            error(ex, 404, "UC/USER_NOT_EXIST", "user does not exist");
        } else if (a.email == null) {
            error(ex, 400, "UC/EMAIL_NOT_EXIST", "the user has no email");
        } else {
            mail(a.email, body.getString("app_uri"), body.optInt("op_type", 1));
            sendJsonText(ex, 201, "{}");
        }
    }

    /** PUT email/password/actions/reset {email, new_password (session-key encrypted), active_code, session_id}. */
    private void resetPasswordByEmail(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        String key = mSessions.get(body.optString("session_id"));
        Account a = byEmail(body.optString("email"));
        if (key == null) {
            error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
        } else if (a == null) {
            error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
        } else if (!takeEmailCode(a.email, body.optString("active_code", null))) {
            error(ex, 400, "UC/ACTIVE_CODE_INVALID", "active code is invalid");
        } else {
            a.password = des(javax.crypto.Cipher.DECRYPT_MODE, key, body.getString("new_password"));
            sendJsonText(ex, 200, "{}");
        }
    }

    /** POST email/actions/register {email, password (both session-key encrypted), session_id}. */
    private void registerByEmail(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        String key = mSessions.get(body.optString("session_id"));
        if (key == null) {
            error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
            return;
        }
        String email = des(javax.crypto.Cipher.DECRYPT_MODE, key, body.getString("email"));
        if (!email.contains("@")) {
            error(ex, 400, "UC/INVALID_ARGUMENT", "not an email");
        } else if (byEmail(email) != null) {
            error(ex, 409, "UC/EMAIL_HAS_REGISTER", "email is registered");
        } else {
            addAccount(email, des(javax.crypto.Cipher.DECRYPT_MODE, key, body.getString("password")), email);
            mAccounts.get(email).active = false;
            mail(email, baseUrl() + "email/actions/active", 0);
            sendJsonText(ex, 201, "{}");
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new java.util.HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** The SMS code last sent to a mobile (as read off the phone), or null. */
    public String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /** The password value stored for an account (the client's encrypted form), or null. */
    public String passwordOf(String loginName) {
        Account a = mAccounts.get(loginName);
        return a == null ? null : a.password;
    }

    private boolean takeSmsCode(String mobile, String code) {
        return code != null && mSmsCodes.remove(mobile, code);
    }

    private Account byMobile(String mobile) {
        for (Account a : mAccounts.values()) {
            if (a.loginName.equals(mobile) || mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private String userJson(Account a) throws JSONException {
        Org org = mOrgs.get(a.orgId);
        Node node = org.nodes.get(a.nodeId);
        JSONObject orgExInfo = new JSONObject().put("org_id", org.id).put("org_name", org.name)
                .put("node_id", a.nodeId).put("node_name", node == null ? org.name : node.name);
        if (node != null) {
            orgExInfo.put("node_items", new org.json.JSONArray().put(new JSONObject().put("node_id", String.valueOf(node.id))
                    .put("node_name", node.name).put("node_full_name", fullName(org, node.id))));
        }
        if (a.realName != null) {
            orgExInfo.put("real_name", a.realName);
        }
        return new JSONObject().put("user_id", a.uid).put("nick_name", a.nickName)
                .put("mobile", a.mobile == null ? JSONObject.NULL : a.mobile)
                .put("email", a.email == null ? JSONObject.NULL : a.email)
                .put("org_exinfo", orgExInfo).put("realm_exinfo", new JSONObject(a.realmExInfo)).toString();
    }

    /** POST users {mobile, password, mobile_code, nick_name...}: a new account signed in by its mobile. */
    private void register(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        String mobile = body.optString("mobile");
        if (!takeSmsCode(mobile, body.optString("mobile_code", null))) {
            error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
        } else if (byMobile(mobile) != null) {
            error(ex, 409, "UC/PHONE_HAS_REGISTER", "mobile is registered");
        } else {
            addAccount(mobile, body.getString("password"), body.optString("nick_name", mobile));
            Account a = mAccounts.get(mobile);
            a.mobile = mobile;
            sendJsonText(ex, 201, userJson(a));
        }
    }

    /** PUT users/{uid}/password/actions/modify, PUT users/{uid}/mobile, PATCH users/{uid}: need the user's token. */
    private void userAction(HttpExchange ex, String method, String[] parts) throws IOException, JSONException {
        Token t = authorize(ex);
        if (t == null || !String.valueOf(t.account.uid).equals(parts[1])) {
            error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
            return;
        }
        Account a = t.account;
        JSONObject body = new JSONObject(readText(ex.getRequestBody()));
        if ("PUT".equals(method) && parts.length == 5 && "modify".equals(parts[4])) {
            if (!a.password.equals(body.optString("old_password"))) {
                error(ex, 400, "UC/PASSWORD_INVALID", "old password is not correct");
            } else if (a.password.equals(body.optString("new_password"))) {
                error(ex, 400, "UC/PASSWORD_SAME", "new password is the old one");
            } else {
                a.password = body.getString("new_password");
                sendJsonText(ex, 200, tokenJson(t));
            }
        } else if ("PUT".equals(method) && parts.length == 3 && "mobile".equals(parts[2])) {
            String mobile = body.getString("new_mobile");
            if (byMobile(mobile) != null) {
                error(ex, 409, "UC/PHONE_HAS_REGISTER", "mobile is registered");
            } else if (!takeSmsCode(mobile, body.optString("mobile_code", null))) {
                error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
            } else {
                a.mobile = mobile;
                sendJsonText(ex, 200, "{}");
            }
        } else if ("PATCH".equals(method) && parts.length == 2) {
            if (body.has("nick_name")) {
                a.nickName = body.getString("nick_name");
            }
            JSONObject realm = body.optJSONObject("realm_exinfo");
            if (realm != null) {
                for (java.util.Iterator<String> keys = realm.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    a.realmExInfo.put(k, realm.get(k));
                }
            }
            sendJsonText(ex, 200, userJson(a));
        } else {
            error(ex, 404, "UC/NOT_FOUND", "no such endpoint: " + method + " " + String.join("/", parts));
        }
    }

    /** DES/ECB/PKCS5Padding with the session key, cipher text as upper-case hex (as the client does). */
    private static String des(int mode, String key, String data) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(mode, javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
                StringBuilder sb = new StringBuilder();
                for (byte b : c.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
            byte[] in = new byte[data.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private Token issue(Account a) {
        Token t = new Token(a);
        mTokens.put(t.accessToken, t);
        mRefreshTokens.put(t.refreshToken, t);
        return t;
    }

    private static String tokenJson(Token t) throws JSONException {
        return new JSONObject().put("user_id", String.valueOf(t.account.uid)).put("access_token", t.accessToken)
                .put("refresh_token", t.refreshToken).put("expires_at", time(t.expiresAt))
                .put("mac_key", t.macKey).put("mac_algorithm", "hmac-sha-256")
                .put("server_time", time(System.currentTimeMillis())).toString();
    }

    /** The token of a valid MAC Authorization header, else null. */
    private Token authorize(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return null;
        }
        String id = field(auth, "id");
        String nonce = field(auth, "nonce");
        String mac = field(auth, "mac");
        Token t = id == null ? null : mTokens.get(id);
        if (t == null || nonce == null || mac == null) {
            return null;
        }
        String uri = ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        return macMatches(t, nonce, mac, ex.getRequestMethod(), uri, ex.getRequestHeaders().getFirst("Host"))
                ? t : null;
    }

    /** Whether mac is the token's HMAC of a request (method, path and query, Host with or without its port). */
    private static boolean macMatches(Token t, String nonce, String mac, String method, String uri, String host) {
        String hostOnly = host == null ? "" : host.replaceAll(":\\d+$", "");
        for (String h : new String[]{host, hostOnly}) {
            if (mac.equals(hmac(nonce + "\n" + method + "\n" + uri + "\n" + h + "\n", t.macKey))) {
                return true;
            }
        }
        return false;
    }

    private static String field(String header, String name) {
        int i = header.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        int end = header.indexOf('"', start);
        return end < 0 ? null : header.substring(start, end);
    }

    private static String hmac(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static void error(HttpExchange ex, int code, String ucCode, String message) throws IOException {
        try {
            sendJsonText(ex, code, new JSONObject().put("code", ucCode).put("message", message)
                    .put("server_time", time(System.currentTimeMillis())).toString());
        } catch (JSONException e) {
            sendJsonText(ex, code, "{}");
        }
    }
}
