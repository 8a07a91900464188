/*
 * Reports that fetching conversation messages failed. It echoes the conversation id, the starting
 * message id and the limit of the failed request, so a reader can identify which request did not
 * complete.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class GetConvMessageFailed extends BaseNotification {

    private String mConvID;

    private long mConvMsgID;

    private int mLimit;

    /**
     * The arguments are stored without checks, so a null conversation id is sent as null under
     * CONV_ID.
     */
    public GetConvMessageFailed(String convId, long convMsgId, int limit) {
        this.mConvID = convId;
        this.mConvMsgID = convMsgId;
        this.mLimit = limit;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetConvMessageFailed);
        bundle.putString(BundleFieldConst.CONV_ID, mConvID);
        bundle.putLong(BundleFieldConst.CONV_MSG_ID, mConvMsgID);
        bundle.putInt(BundleFieldConst.LIMIT, mLimit);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
