/*
 * Reports that a conversation message was sent. The bundle carries the original message together
 * with the message id and time taken from the send result.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class ConversationMessageSendSuccess extends BaseMessageNotification {

    private long mMsgId;

    private long mMsgTime;

    /**
     * The id and time are stored as given, with no range check. A reader gets them back with
     * getLong under MSG_ID and MSG_TIME.
     */
    public ConversationMessageSendSuccess(BaseSdpMessage message, long lMsgId, long lMsgTime) {
        super(message);

        this.mMsgId = lMsgId;
        this.mMsgTime = lMsgTime;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.ConversationMessageSendSuccess);
        // The message goes under MSG as in the failure notifications, so one reader can pull the
        // message the same way for all three send outcomes.
        bundle.putParcelable(BundleFieldConst.MSG, mMessage);
        bundle.putLong(BundleFieldConst.MSG_ID, mMsgId);
        bundle.putLong(BundleFieldConst.MSG_TIME, mMsgTime);

        in.putExtras(bundle);
        getContext().startService(in);
    }

}
