package com.nd.smartcan.accountclient.core;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the UC SDK's MacToken: the MAC access token of a sign-in (access/refresh token,
 * MAC key and algorithm, expiry, and the server's time at sign-in).
 */
public class MacToken implements Serializable {

    private String accessToken;
    private String refreshToken;
    private Date expireAt;
    private String macKey;
    private String macAlgorithm;
    private Date currentTime;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public Date getExpireAt() { return expireAt; }
    public void setExpireAt(Date expireAt) { this.expireAt = expireAt; }
    public String getMacKey() { return macKey; }
    public void setMacKey(String macKey) { this.macKey = macKey; }
    public String getMacAlgorithm() { return macAlgorithm; }
    public void setMacAlgorithm(String macAlgorithm) { this.macAlgorithm = macAlgorithm; }
    public Date getCurrentTime() { return currentTime; }
    public void setCurrentTime(Date currentTime) { this.currentTime = currentTime; }
}
