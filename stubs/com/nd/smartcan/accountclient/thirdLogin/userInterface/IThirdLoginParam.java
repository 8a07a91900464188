package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * Stand-in for the third-login SDK's IThirdLoginParam: what a third-party login is started with.
 */
public interface IThirdLoginParam {
    String getAppKey();

    String getAppSecret();

    String getRedirectURL();

    String getPlatformType();

    String getExtraInfo();
}
