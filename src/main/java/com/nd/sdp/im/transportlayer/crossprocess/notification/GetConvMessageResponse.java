/*
 * Delivers fetched conversation messages for one conversation, sending the conversation id and a
 * list of SDPConvMessage under MSGES with code GetConvMessageResponse.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class GetConvMessageResponse extends BaseNotification {

    private String mConvID;

    private List<SDPConvMessage> mMessages;

    /**
     * No check is made on either argument, and an empty list is sent as an empty list.
     */
    public GetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        this.mConvID = convId;
        this.mMessages =messages;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetConvMessageResponse);
        bundle.putString(BundleFieldConst.CONV_ID, mConvID);
        // The list must be an ArrayList at runtime, or this cast throws ClassCastException when
        // sending. Null is stored as null.
        bundle.putParcelableArrayList(BundleFieldConst.MSGES, (ArrayList<? extends Parcelable>) mMessages);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
