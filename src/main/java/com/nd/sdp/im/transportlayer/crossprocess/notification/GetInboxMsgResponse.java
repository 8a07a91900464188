/*
 * Delivers fetched inbox messages as a list of SDPArriveMessage under MSGES with code
 * GetInboxMsgResponse.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class GetInboxMsgResponse extends BaseNotification {

    private List<SDPArriveMessage> mMessages;

    /**
     * Unlike the batch arrival notification, this one carries no maximum inbox id or remaining
     * count, only the list.
     */
    public GetInboxMsgResponse(List<SDPArriveMessage> messages) {
        this.mMessages = messages;
    }
    
    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetInboxMsgResponse);
        // The cast throws ClassCastException for any List that is not an ArrayList. Null is stored
        // as null.
        bundle.putParcelableArrayList(BundleFieldConst.MSGES, (ArrayList<? extends Parcelable>) mMessages);

        in.putExtras(bundle);
        getContext().startService(in);
    }

}
