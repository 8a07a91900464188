/*
 * Forwards a transport exception to the notify service under code TransportException, storing the
 * exception itself as a Serializable extra.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class ExceptionNotification extends BaseNotification {

    private Exception mException;

    public ExceptionNotification(Exception exception) {
        super();
        // This check runs after super(), so a missing context or login provider is reported before
        // a null exception is.
        if(exception == null) {
            throw new IllegalArgumentException("Param exception can not be null.");
        }
        this.mException = exception;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.TransportException);
        // putSerializable is used because Exception implements Serializable and not Parcelable.
        bundle.putSerializable(BundleFieldConst.TRANSPORT_EXCEPTION, this.mException);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
