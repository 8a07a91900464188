/*
 * Tells the notify service that the connection status changed, sending the int status under STATUS
 * with code ConnectionStatusChange.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class ConnectionStatusChange extends BaseNotification {
    /**
     * The status is passed through unchanged. This class gives it no range check or meaning.
     */
    private int mStatus;

    public ConnectionStatusChange(int status) {
        super();
        this.mStatus = status;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = this.genBundle(NotificationCode.ConnectionStatusChange);
        bundle.putInt(BundleFieldConst.STATUS, this.mStatus);
        in.putExtras(bundle);
        getContext().startService(in);
    }
}
