/*
 * Maps a ServiceType to what a client needs to reach the download service: a wrapper around the
 * returned binder, the Intent used to bind it, and the broadcast channel for download events.
 * LOCAL uses the in-process LocalBroadcastManager and REMOTE uses Context-wide broadcasts, so the
 * sender and the receiver must use the same type for events to arrive. A null or unrecognized type
 * is logged and yields null or false rather than throwing.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.IDownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.local.LocalDownloadService;
import com.nd.sdp.ele.android.download.core.service.proxy.remote.RemoteDownloadService;

public class DownloadServiceProvider {

    /**
     * LOCAL and REMOTE both go through Stub.asInterface. Under AIDL, this returns the service
     * object itself when the service runs in the same process and an IPC proxy otherwise, so one
     * DownloadServiceProxy class serves both types. Any other type returns null, so callers must
     * check the result.
     */
    public static IDownloadServiceProxy provideDownloadServiceProxy(@Nullable ServiceType serviceType, @NonNull IBinder service) {
        DownloadServiceProxy downloadServiceProxy = null;

        if (serviceType == ServiceType.LOCAL || serviceType == ServiceType.REMOTE) {
            downloadServiceProxy = new DownloadServiceProxy(IDownloadService.Stub.asInterface(service));
        } else {
            Logger.getLogger().error("ServiceProvider", "unknown service type " + serviceType);
        }
        return downloadServiceProxy;
    }

    /**
     * The class chosen here decides which Service is bound: LocalDownloadService for LOCAL,
     * RemoteDownloadService for REMOTE. A null type returns a null Intent.
     */
    public static Intent provideBindConnectionIntent(@Nullable ServiceType serviceType, @NonNull Context context) {
        Intent intent = null;
        if (serviceType == ServiceType.LOCAL) {
            intent = new Intent(context, LocalDownloadService.class);
        } else if (serviceType == ServiceType.REMOTE) {
            intent = new Intent(context, RemoteDownloadService.class);
        } else {
            Logger.getLogger().error("ServiceProvider", "unknown service type " + serviceType);
        }
        return intent;
    }

    public static boolean registerDownloadEventReceiver(@Nullable ServiceType serviceType, @NonNull Context context, @NonNull BroadcastReceiver receiver) {
        Logger.getLogger().debug("ServiceProvider", "registerDownloadEventReceiver service type " + serviceType);
        // The action comes from DownloadManager and must be set before registering. With an empty
        // action the receiver could never match anything, so the method reports false instead.
        String actionFilter = DownloadManager.getInstance().getBroadcastActionFilter();
        if (TextUtils.isEmpty(actionFilter)) {
            Logger.getLogger().error("ServiceProvider", "registerDownloadEventReceiver failed due to actionFilter is null.");
            return false;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionFilter);

        if (serviceType == ServiceType.LOCAL) {
            // A local receiver only sees intents sent through LocalBroadcastManager, which matches
            // the LOCAL branch of sendBroadcast below.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } else if (serviceType == ServiceType.REMOTE) {
            // Registering with the Context lets broadcasts sent from the service's other process
            // reach this receiver.
            context.registerReceiver(receiver, intentFilter);
        } else {
            Logger.getLogger().error("ServiceProvider", "registerDownloadEventReceiver failed due to unknown service type " + serviceType);
            return false;
        }
        return true;
    }

    public static boolean unregisterDownloadEventReceiver(@Nullable ServiceType serviceType, @NonNull Context context, @NonNull BroadcastReceiver receiver) {
        Logger.getLogger().debug("ServiceProvider", "unregisterDownloadEventReceiver service type " + serviceType);

        if (serviceType == ServiceType.LOCAL) {
            // LocalBroadcastManager silently ignores a receiver that was never registered, so this
            // branch needs no catch.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } else if (serviceType == ServiceType.REMOTE) {
            try {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered, for example on a second unregister. The exception is logged
                // and the method still returns true.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.getLogger().error("ServiceProvider", "unregisterDownloadEventReceiver failed due to: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger.getLogger().error("ServiceProvider", "unregisterDownloadEventReceiver failed due to unknown service type " + serviceType);
            return false;
        }
        return true;
    }

    /**
     * Must be called with the same ServiceType used when registering the receiver, because a local
     * broadcast never reaches a Context-registered receiver and the reverse also holds. An unknown
     * type is only logged, so the event is dropped.
     */
    public static void sendBroadcast(@Nullable ServiceType serviceType, @NonNull Context context, @NonNull Intent intent) {
        if (serviceType == ServiceType.LOCAL) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (serviceType == ServiceType.REMOTE) {
            context.sendBroadcast(intent);
        } else {
            Logger.getLogger().error("EventDispatcher", "Failed to send broadcast due to unknown service type " + serviceType);
        }
    }

}
