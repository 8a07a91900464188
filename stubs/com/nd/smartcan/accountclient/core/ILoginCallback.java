package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * Stand-in for the UC SDK's ILoginCallback: the outcome of a single-sign-on login.
 */
public interface ILoginCallback {
    void onLoginSuccess(CurrentUser user);

    void onLoginFailed(AccountException e);

    void onLoginCancel();
}
