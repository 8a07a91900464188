/*
 * Handles being kicked off by the server. It clears login data, saves a normal-shutdown flag,
 * stops IM through the transport manager and then notifies the service with code KickOffByServer.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;

public class KickOffByServer extends BaseNotification {

    @Override
    public void sendNotification() {
        mLoginInfoProvider.clearData();
        // The flag is written before stopIM runs, so it is already saved by the time the transport
        // is stopped.
        CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext()).saveNormalShutdown(true);
        TransportLayerFactory.getInstance().getTransportManager().stopIM();

        // The intent is sent only after the local cleanup. It carries no extra fields beyond CODE.
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.KickOffByServer);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
