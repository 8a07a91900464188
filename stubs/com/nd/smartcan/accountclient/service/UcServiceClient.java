package com.nd.smartcan.accountclient.service;

import android.content.Context;
import android.os.RemoteException;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * Stand-in for the UC SDK's UcServiceClient, through which a non-main process reaches the main
 * process's sign-in. The app runs in one process here, so there is no service to bind: no user
 * comes back and token requests report an error at once.
 */
public final class UcServiceClient {

    public static final class ServiceToken {
        final Context context;

        ServiceToken(Context context) {
            this.context = context;
        }
    }

    private UcServiceClient() {
    }

    public static ServiceToken bindToService(Context context) {
        return new ServiceToken(context);
    }

    public static void unbindFromService(ServiceToken token) {
    }

    public static CurrentUser getCurrentUser() {
        return null;
    }

    public static void refreshToken(IUcCallback cb) {
        fail(cb);
    }

    public static void updateServerTime(IUcCallback cb) {
        fail(cb);
    }

    private static void fail(IUcCallback cb) {
        try {
            cb.onError();
        } catch (RemoteException ignored) {
        }
    }
}
