package com.nd.smartcan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * {@link #addAccount}, else 401/404 with a UC error code;</li>
 * <li>DELETE tokens/{access_token}: signs out (the token stops working);</li>
 * <li>POST tokens/{refresh_token}/actions/refresh, DELETE refresh_tokens/{token};</li>
 * <li>GET server/time; POST session;</li>
 * <li>GET users/{uid}: needs a valid "MAC id=...,nonce=...,mac=..." Authorization whose HMAC-SHA256
 * matches the token's MAC key, else 401 UC/AUTH_INVALID_TOKEN.</li>
 * <li>POST smses: an SMS code for a mobile, kept for {@link #smsCode}; POST users: registers with it;
 * PUT users/password/actions/reset: a new password by SMS code; POST users/actions/check: whether a
 * (session-key encrypted) login name exists;</li>
 * <li>with the user's token: PUT users/{uid}/password/actions/modify, PUT users/{uid}/mobile,
 * PATCH users/{uid}.</li>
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

    private static final class Account {
        final long uid;
        final String loginName;
        volatile String password;
        volatile String nickName;
        volatile String mobile;
        volatile String email;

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
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
    }

    /**
     * Adds an account; password is the value the client sends (the SDK sends its encrypted form).
     *
     * @return the account's user id
     */
    public long addAccount(String loginName, String password, String nickName) {
        Account a = new Account(mNextUid.getAndIncrement(), loginName, password, nickName);
        mAccounts.put(loginName, a);
        return a.uid;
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
                    send(ex, 200, "{}");
                }
            } else if ("POST".equals(method) && parts.length == 4 && "tokens".equals(parts[0])
                    && "refresh".equals(parts[3])) {
                Token old = mRefreshTokens.remove(parts[1]);
                if (old == null) {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "refresh token is invalid");
                } else {
                    mTokens.remove(old.accessToken);
                    send(ex, 201, tokenJson(issue(old.account)));
                }
            } else if ("POST".equals(method) && parts.length == 4 && "tokens".equals(parts[0])
                    && "valid".equals(parts[3])) {
                if (mTokens.containsKey(parts[1])) {
                    send(ex, 200, "{}");
                } else {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
                }
            } else if ("DELETE".equals(method) && parts.length == 2 && "refresh_tokens".equals(parts[0])) {
                mRefreshTokens.remove(parts[1]);
                send(ex, 200, "{}");
            } else if ("GET".equals(method) && "server/time".equals(path)) {
                send(ex, 200, new JSONObject().put("semi_server_time", time(System.currentTimeMillis())).toString());
            } else if ("POST".equals(method) && "session".equals(path)) {
                String sessionId = UUID.randomUUID().toString();
                String sessionKey = UUID.randomUUID().toString().substring(0, 8);
                mSessions.put(sessionId, sessionKey);
                send(ex, 201, new JSONObject().put("session_id", sessionId)
                        .put("session_key", sessionKey).put("op_count", 0).toString());
            } else if ("GET".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
                Token t = authorize(ex);
                if (t == null) {
                    error(ex, 401, "UC/AUTH_INVALID_TOKEN", "token is invalid");
                    return;
                }
                Account a = null;
                for (Account acc : mAccounts.values()) {
                    if (String.valueOf(acc.uid).equals(parts[1])) {
                        a = acc;
                    }
                }
                if (a == null) {
                    error(ex, 404, "UC/USER_NOT_EXIST", "user does not exist");
                } else {
                    send(ex, 200, userJson(a));
                }
            } else if ("POST".equals(method) && "smses".equals(path)) {
                JSONObject body = new JSONObject(read(ex.getRequestBody()));
                String code = String.format(Locale.US, "%06d", new java.util.Random().nextInt(1000000));
                mSmsCodes.put(body.getString("mobile"), code);
                send(ex, 201, "{}");
            } else if ("POST".equals(method) && "users".equals(path)) {
                register(ex);
            } else if ("PUT".equals(method) && "users/password/actions/reset".equals(path)) {
                JSONObject body = new JSONObject(read(ex.getRequestBody()));
                Account a = byMobile(body.optString("mobile"));
                if (!takeSmsCode(body.optString("mobile"), body.optString("mobile_code"))) {
                    error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
                } else if (a == null) {
                    error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
                } else {
                    a.password = body.getString("new_password");
                    send(ex, 200, "{}");
                }
            } else if (parts.length >= 3 && "users".equals(parts[0]) && !"actions".equals(parts[1])
                    && !"password".equals(parts[1])) {
                userAction(ex, method, parts);
            } else if ("PATCH".equals(method) && parts.length == 2 && "users".equals(parts[0])) {
                userAction(ex, method, parts);
            } else if ("POST".equals(method) && "users/actions/check".equals(path)) {
                JSONObject body = new JSONObject(read(ex.getRequestBody()));
                String key = mSessions.get(body.optString("session_id"));
                if (key == null) {
                    error(ex, 400, "UC/SESSION_EXPIRED", "session is invalid");
                    return;
                }
                Account a = mAccounts.get(des(javax.crypto.Cipher.DECRYPT_MODE, key, body.getString("login_name")));
                JSONObject out = new JSONObject();
                if (a != null) {
                    out.put("user_id", des(javax.crypto.Cipher.ENCRYPT_MODE, key, String.valueOf(a.uid)))
                            .put("mobile", a.mobile).put("email", a.email);
                }
                send(ex, 200, out.toString());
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
        JSONObject body = new JSONObject(read(ex.getRequestBody()));
        String loginName = body.optString("login_name");
        String password = body.optString("password");
        Account a = mAccounts.get(loginName);
        if (a == null) {
            error(ex, 404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
        } else if (!a.password.equals(password)) {
            error(ex, 401, "UC/PASSWORD_NOT_CORRECT", "password is not correct");
        } else {
            send(ex, 201, tokenJson(issue(a)));
        }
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

    private static String userJson(Account a) throws JSONException {
        return new JSONObject().put("user_id", a.uid).put("nick_name", a.nickName)
                .put("mobile", a.mobile == null ? JSONObject.NULL : a.mobile)
                .put("email", a.email == null ? JSONObject.NULL : a.email)
                .put("org_exinfo", new JSONObject()).toString();
    }

    /** POST users {mobile, password, mobile_code, nick_name...}: a new account signed in by its mobile. */
    private void register(HttpExchange ex) throws IOException, JSONException {
        JSONObject body = new JSONObject(read(ex.getRequestBody()));
        String mobile = body.optString("mobile");
        if (!takeSmsCode(mobile, body.optString("mobile_code", null))) {
            error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
        } else if (byMobile(mobile) != null) {
            error(ex, 409, "UC/PHONE_HAS_REGISTER", "mobile is registered");
        } else {
            addAccount(mobile, body.getString("password"), body.optString("nick_name", mobile));
            Account a = mAccounts.get(mobile);
            a.mobile = mobile;
            send(ex, 201, userJson(a));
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
        JSONObject body = new JSONObject(read(ex.getRequestBody()));
        if ("PUT".equals(method) && parts.length == 5 && "modify".equals(parts[4])) {
            if (!a.password.equals(body.optString("old_password"))) {
                error(ex, 400, "UC/PASSWORD_INVALID", "old password is not correct");
            } else if (a.password.equals(body.optString("new_password"))) {
                error(ex, 400, "UC/PASSWORD_SAME", "new password is the old one");
            } else {
                a.password = body.getString("new_password");
                send(ex, 200, tokenJson(t));
            }
        } else if ("PUT".equals(method) && parts.length == 3 && "mobile".equals(parts[2])) {
            String mobile = body.getString("new_mobile");
            if (!takeSmsCode(mobile, body.optString("mobile_code", null))) {
                error(ex, 400, "UC/SMS_INVALID", "sms code is invalid");
            } else {
                a.mobile = mobile;
                send(ex, 200, "{}");
            }
        } else if ("PATCH".equals(method) && parts.length == 2) {
            if (body.has("nick_name")) {
                a.nickName = body.getString("nick_name");
            }
            send(ex, 200, userJson(a));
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
        String host = ex.getRequestHeaders().getFirst("Host");
        String hostOnly = host == null ? "" : host.replaceAll(":\\d+$", "");
        for (String h : new String[]{host, hostOnly}) {
            if (mac.equals(hmac(nonce + "\n" + ex.getRequestMethod() + "\n" + uri + "\n" + h + "\n", t.macKey))) {
                return t;
            }
        }
        return null;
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

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    static void error(HttpExchange ex, int code, String ucCode, String message) throws IOException {
        try {
            send(ex, code, new JSONObject().put("code", ucCode).put("message", message)
                    .put("server_time", time(System.currentTimeMillis())).toString());
        } catch (JSONException e) {
            send(ex, code, "{}");
        }
    }
}
