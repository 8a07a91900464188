package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the UC SDK's User: a user of the sign-in service ({"user_id", "nick_name",
 * "org_exinfo", "realm_exinfo", ...}), with the process-wide user cache the SDK keeps
 * (filled by getUserDetailFromCache from the service's users endpoint).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

    private static final Map<Long, User> CACHE = new ConcurrentHashMap<>();

    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("nick_name_full")
    private String nickNameFull;
    @JsonProperty("nick_name_short")
    private String nickNameShort;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("email")
    private String email;
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExInfo = new HashMap<>();
    @JsonProperty("realm_exinfo")
    private Map<String, Object> realmExInfo = new HashMap<>();
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public User() {
    }

    public User(long uid) {
        this.uid = uid;
    }

    /** The cached user, or null when it has not been fetched yet. */
    public static User getUserInfoFromCache(long uid) {
        return CACHE.get(uid);
    }

    /** The cached user, else the user DAO's cached detail; null when neither has it. */
    public static User getUserDetailFromCache(long uid, String realm) {
        User user = CACHE.get(uid);
        if (user == null) {
            try {
                user = UCDaoFactory.getInstance().newUserDao().get(uid, realm, true);
            } catch (DaoException e) {
                return null;
            }
        }
        return user;
    }

    /** The cached users among the given ids. */
    public static List<User> getUserInfoDetailCacheList(List<Long> uids) {
        List<User> users = new ArrayList<>();
        if (uids != null) {
            for (Long id : uids) {
                User u = id == null ? null : CACHE.get(id);
                if (u != null) {
                    users.add(u);
                }
            }
        }
        return users;
    }

    /** The cached users among the given ids. */
    public static List<User> getUserInfoDetailCacheList(long[] uids) {
        List<Long> ids = new ArrayList<>();
        if (uids != null) {
            for (long id : uids) {
                ids.add(id);
            }
        }
        return getUserInfoDetailCacheList(ids);
    }

    /**
     * Loads a user of a realm: the cached user goes to onCacheDataRetrieve; when there is none, or
     * force is set, the user is fetched from the service and goes to onServerDataRetrieve (a
     * failure to onException); done() ends it. Runs in the calling thread.
     */
    public static void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener listener) {
        User cached = CACHE.get(uid);
        if (cached != null && listener != null) {
            listener.onCacheDataRetrieve(cached, false);
        }
        if (cached == null || force) {
            try {
                User user = UCDaoFactory.getInstance().newUserDao().get(uid, realm, true);
                if (listener != null) {
                    listener.onServerDataRetrieve(user);
                }
            } catch (DaoException e) {
                if (listener != null) {
                    listener.onException(e);
                }
            }
        }
        if (listener != null) {
            listener.done();
        }
    }

    /** Puts a user into the cache (the user dao does after each fetch). */
    public static void putCache(User user) {
        if (user != null) {
            CACHE.put(user.getUid(), user);
        }
    }

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickname() { return nickName; }
    public void setNickname(String nickName) { this.nickName = nickName; }
    public String getNickNameFull() { return nickNameFull; }
    public String getNickNameShort() { return nickNameShort; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public Map<String, Object> getOrgExInfo() { return orgExInfo; }
    public Map<String, Object> getRealmExInfo() { return realmExInfo; }

    /**
     * The organization of this user (the org_id in its org_exinfo; a user known by its id only, as
     * the signed-in user is at first, takes it from its detail: cached, else read from the service),
     * or null when it has none.
     */
    public Organization getOrganization() {
        Map<String, Object> info = orgExInfo;
        if (info == null || info.get("org_id") == null) {
            User detail = getUserDetailFromCache(uid, "");
            info = detail == null ? null : detail.orgExInfo;
        }
        if (info == null || info.get("org_id") == null) {
            return null;
        }
        Organization org = new Organization();
        org.setOrgId(Long.parseLong(String.valueOf(info.get("org_id"))));
        org.setOrgName((String) info.get("org_name"));
        return org;
    }

    /** The avatar address of this user in the content service, at the given size. */
    public String getAvatar(String realm, int size) {
        return com.nd.smartcan.accountclient.UCManager.getInstance().getAvatarWithUid(uid, realm, size);
    }

    /**
     * Uploads a new avatar picture for the signed-in user (this user only) to the content service,
     * where getAvatar's address reads it (/avatar/[realm/]{uid}/{uid}.jpg); its dentry id. The
     * upload's session is the user's access token.
     */
    public String setAvatar(String realm, byte[] picture) throws DaoException {
        com.nd.smartcan.accountclient.CurrentUser current = com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser();
        if (current == null || current.getUser() == null || current.getUser().getUid() != uid
                || current.getMacToken() == null) {
            throw new DaoException(-1, "only the signed-in user's avatar can be set");
        }
        String dir = "/avatar/" + (realm == null || realm.isEmpty() ? "" : realm + "/") + uid;
        String url = com.nd.smartcan.content.CsManager.getUploadCsUrl(current.getMacToken().getAccessToken())
                + "&path=" + android.net.Uri.encode(dir) + "&name=" + uid + ".jpg&scope=1";
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (java.io.OutputStream out = conn.getOutputStream()) {
                out.write(picture);
            }
            int code = conn.getResponseCode();
            java.io.InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            if (in != null) {
                try (java.io.InputStream is = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                }
            }
            if (code >= 400) {
                throw new DaoException(code, body.toString("UTF-8"));
            }
            return new org.json.JSONObject(body.toString("UTF-8")).optString("dentry_id");
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new DaoException(-1, e.getMessage());
        }
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() { return additionalProperties; }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) { additionalProperties.put(name, value); }
}
