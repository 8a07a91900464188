package com.nd.smartcan.accountclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.ILoginCallback;

/**
 * Stand-in for the UC SDK's LoginFailReceiver: hands the single-sign-on app's login broadcast to
 * the callback given to UCManager.startSSOLogin.
 */
public class LoginFailReceiver extends BroadcastReceiver {
    private ILoginCallback cb;

    public void setCallback(ILoginCallback cb) {
        this.cb = cb;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (cb != null) {
            cb.onLoginFailed(null);
        }
    }
}
