package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**
 * What a third-party login is started with: the platform type (one of {@link ThirdPlatformType}),
 * the app key/secret and redirect address registered with that platform, and extra JSON fields
 * passed on to the sign-in service. Built with {@link LoginParamBuilder}.
 */
public class ThirdLoginParam implements IThirdLoginParam, Serializable {
    private String mAppKey;
    private String mAppSecret;
    private String mRedirectURL;
    private String mPlatformType;
    private String mExtraInfo;

    private ThirdLoginParam() {
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getAppSecret() {
        return mAppSecret;
    }

    @Override
    public String getRedirectURL() {
        return mRedirectURL;
    }

    @Override
    public String getPlatformType() {
        return mPlatformType;
    }

    @Override
    public String getExtraInfo() {
        return mExtraInfo;
    }

    public static class LoginParamBuilder {
        private final ThirdLoginParam mParam = new ThirdLoginParam();

        public LoginParamBuilder setAppKey(String appKey) {
            mParam.mAppKey = appKey;
            return this;
        }

        public LoginParamBuilder setAppSecret(String appSecret) {
            mParam.mAppSecret = appSecret;
            return this;
        }

        public LoginParamBuilder setRedirectURL(String redirectURL) {
            mParam.mRedirectURL = redirectURL;
            return this;
        }

        public LoginParamBuilder setPlatFormType(String platformType) {
            mParam.mPlatformType = platformType;
            return this;
        }

        public LoginParamBuilder setExtraInfo(String extraInfo) {
            mParam.mExtraInfo = extraInfo;
            return this;
        }

        public ThirdLoginParam build() {
            return mParam;
        }
    }
}
