/*
 * Reports that sending a conversation message was forbidden. This is a distinct code from plain
 * failure, and the message goes as a parcelable under MSG.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class ConversationMessageSendForbidden extends BaseMessageNotification {

    /**
     * Only the code differs from the send-failed notification, so readers tell the two outcomes
     * apart by CODE alone.
     */
    public ConversationMessageSendForbidden(BaseSdpMessage message) {
        super(message);
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.ConversationMessageSendForbidden);
        bundle.putParcelable(BundleFieldConst.MSG, mMessage);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
