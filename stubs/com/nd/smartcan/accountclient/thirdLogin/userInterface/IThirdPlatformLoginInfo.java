package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * Stand-in for the third-login SDK's IThirdPlatformLoginInfo: what a third-party platform answers
 * a login with (its user id and access token).
 */
public interface IThirdPlatformLoginInfo extends java.io.Serializable {
    String getUserID();

    String getAccessToken();
}
