package com.nd.smartcan.accountclient.thirdLogin.userInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;

/**
 * Stand-in for the third-login SDK's IThirdPlatformAuthBase: one platform's authorisation, given
 * by the third-login component's factory.
 */
public interface IThirdPlatformAuthBase {
    void doAuth(Activity activity, IThirdPlatformLoginListener listener) throws ErrorParamException;

    void authorizeCallBack(int requestCode, int resultCode, Intent data);

    void doLogoutSync(Context context, IThirdPlatformLoginInfo info);

    void handleIntent(Activity activity, IThirdLoginParam loginParam);
}
