/*
 * Reports a failed burn of a message, sending the message itself as a parcelable under MSG with
 * code BurnMessageFailed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class BurnMessageFailed extends BaseMessageNotification{

    /**
     * Because of the base-class null check, a burn failure cannot be reported without the message.
     */
    public BurnMessageFailed(BaseSdpMessage message) {
        super(message);

    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.BurnMessageFailed);
        bundle.putParcelable(BundleFieldConst.MSG, mMessage);

        in.putExtras(bundle);
        getContext().startService(in);
    }

}
