/*
 * Delivers the highest read message id of a conversation, sending the conversation id under
 * CONV_ID and the id under CONV_MSG_ID with code GetMaxReadConvMsgIDResponse.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class GetMaxReadConvMsgIDResponse extends BaseNotification {

    private String mConvID;

    private long mConvMsgID;

    /**
     * The id is stored as given. A reader that finds no CONV_MSG_ID key would get getLong's
     * default of 0.
     */
    public GetMaxReadConvMsgIDResponse(String convID, long convMsgID) {
        this.mConvID = convID;
        this.mConvMsgID = convMsgID;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetMaxReadConvMsgIDResponse);
        bundle.putString(BundleFieldConst.CONV_ID, mConvID);
        bundle.putLong(BundleFieldConst.CONV_MSG_ID, mConvMsgID);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
