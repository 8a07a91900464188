/*
 * Holds a third-party platform's user id and access token; the private constructor means instances
 * come only from LoginInfoBuilder, whose setters fill one object and whose build returns it.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

/**
 * A third-party platform's answer to a login: its user id (open id) and access token. Built with
 * {@link LoginInfoBuilder}.
 */
public class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo {
    private String mUserID;
    private String mAccessToken;

    private ThirdPlatformLoginInfo() {
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Each builder owns a single instance and build returns that same object, so setters called
     * after build also change the info already handed out.
     */
    public static class LoginInfoBuilder {
        private final ThirdPlatformLoginInfo mInfo = new ThirdPlatformLoginInfo();

        public LoginInfoBuilder setUserID(String userID) {
            mInfo.mUserID = userID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String accessToken) {
            mInfo.mAccessToken = accessToken;
            return this;
        }

        public ThirdPlatformLoginInfo build() {
            return mInfo;
        }
    }
}
