/*
 * Forwards a batch of arrived messages to the notify service under code BatchMessageArrived. The
 * bundle carries the message list, the maximum inbox id and the number of messages still
 * remaining.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class BatchMessageArrived extends BaseNotification {

    private List<SDPArriveMessage> mArriveMessages;

    private long mMaxInboxId;

    private int mRemainMsgNum;

    /**
     * The constructor stores its arguments without checks, so a null list is accepted here.
     */
    public BatchMessageArrived(List<SDPArriveMessage> arriveMessages, long lMaxInboxId, int nRemainMsgNum) {
        this.mArriveMessages = arriveMessages;
        this.mMaxInboxId = lMaxInboxId;
        this.mRemainMsgNum = nRemainMsgNum;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.BatchMessageArrived);
        // The cast requires the list to be an ArrayList at runtime. Any other List implementation
        // throws ClassCastException when sending, while null passes the cast and is stored as
        // null.
        bundle.putParcelableArrayList(BundleFieldConst.MSGES, (ArrayList<? extends Parcelable>) mArriveMessages);
        bundle.putLong(BundleFieldConst.MAX_INBOX_ID, mMaxInboxId);
        bundle.putInt(BundleFieldConst.REMAIN_MSG_NUM, mRemainMsgNum);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
