package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * Stand-in for the third-login SDK's IThirdPlatformLoginListener: the outcome of a third-party
 * authorisation.
 */
public interface IThirdPlatformLoginListener {
    void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag, IThirdLoginParam loginParam);

    void onFail(int errCode, int flag, IThirdLoginParam loginParam);

    void onCancel(int flag, IThirdLoginParam loginParam);
}
