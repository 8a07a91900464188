/*
 * Reports that sending a conversation message failed. The unsent message goes as a parcelable
 * under MSG with code ConversationMessageSendFailed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class ConversationMessageSendFailed extends BaseMessageNotification {

    /**
     * A null message throws IllegalArgumentException from the base class, so the failure always
     * names a message.
     */
    public ConversationMessageSendFailed(BaseSdpMessage message) {
        super(message);
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.ConversationMessageSendFailed);
        bundle.putParcelable(BundleFieldConst.MSG, mMessage);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
