package com.nd.smartcan.accountclient.thirdLogin;

import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;

/**
 * Stand-in for the third-login SDK's IThirdPlatformAuthFactory: gives the authorisation of the
 * platform a login param names.
 */
public interface IThirdPlatformAuthFactory {
    IThirdPlatformAuthBase getThirdLoginHandler(IThirdLoginParam loginParam);
}
