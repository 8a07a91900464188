package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.json.UcDateDeserializer;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONObject;

import java.text.ParseException;
import java.util.Date;

/**
 * Stand-in for the UC SDK's LoginResult: the sign-in service's token answer
 * ({"user_id", "access_token", "refresh_token", "expires_at", "mac_key", "mac_algorithm",
 * "server_time", "user_items"}), plus the AccountException of a failed attempt.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult {

    @JsonProperty("user_id")
    private String uid;
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("expires_at")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date expireAt;
    @JsonProperty("mac_key")
    private String macKey;
    @JsonProperty("mac_algorithm")
    private String macAlgorithm;
    @JsonProperty("server_time")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date serverTime;
    @JsonProperty("user_items")
    private String userItems;
    @JsonIgnore
    private AccountException exception;

    /** Reads the token answer of the sign-in service. */
    public static class LoginResultConverter implements IJsonConverter<LoginResult> {
        @Override
        public LoginResult convert(String json) throws Exception {
            JSONObject o = new JSONObject(json);
            LoginResult r = new LoginResult();
            r.uid = o.optString("user_id", null);
            r.accessToken = o.optString("access_token", null);
            r.refreshToken = o.optString("refresh_token", null);
            r.expireAt = parse(o.optString("expires_at", null));
            r.macKey = o.optString("mac_key", null);
            r.macAlgorithm = o.optString("mac_algorithm", null);
            r.serverTime = parse(o.optString("server_time", null));
            r.userItems = o.optString("user_items", null);
            return r;
        }

        private static Date parse(String s) throws ParseException {
            return s == null ? null : UCManagerConstant.UC_TIME_FORMAT.parse(s);
        }
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public Date getExpireAt() { return expireAt; }
    public String getMacKey() { return macKey; }
    public void setMacKey(String macKey) { this.macKey = macKey; }
    public String getMacAlgorithm() { return macAlgorithm; }
    public Date getServerTime() { return serverTime; }
    public String getUserItems() { return userItems; }
    public void setUserItems(String userItems) { this.userItems = userItems; }
    public AccountException getException() { return exception; }
    public void setException(AccountException exception) { this.exception = exception; }
}
