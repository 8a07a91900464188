/*
 * Provides the shared base for all notifications. The constructor captures the app context and the
 * login info provider from the two factories. genIntent and genBundle then build the intent and
 * the code-tagged bundle, which each subclass's sendNotification fills and hands to startService.
 * Construction throws if either factory returns null, so a notification cannot be created until
 * both factories are initialised.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public abstract class BaseNotification {

    /**
     * Any service meant to receive these notifications must declare an intent filter for this
     * action.
     */
    private static final String ACTION_NOTIFY_SERVICE = "com.nd.sdp.im.notify";

    private Context mContext;

    protected ILoginInfoProvider mLoginInfoProvider;

    public BaseNotification() {
        this.mContext = TransportLayerFactory.getInstance().getAppContext();
        mLoginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();

        // Failing here means every subclass can call getContext() and use mLoginInfoProvider
        // without null checks.
        if(mContext == null || mLoginInfoProvider == null) {
            throw new IllegalArgumentException("Context or LoginInfoProvider can not be null.");
        }
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected Intent genIntent() {
        Intent intent = new Intent(ACTION_NOTIFY_SERVICE);
        // Setting the package restricts the action-based intent so it resolves only to a service
        // within this app's own package.
        intent.setPackage(getContext().getPackageName());
        return intent;
    }

    /**
     * Each call returns a new Bundle that holds only CODE. Subclasses add their own keys
     * afterward, and no bundle is shared between sends.
     */
    protected Bundle genBundle(int notificationCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(BundleFieldConst.CODE, notificationCode);
        return bundle;
    }

    protected abstract void sendNotification();
}
