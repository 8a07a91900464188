/*
 * Reports delivery receipts for one conversation under code MessageDelivered, sending the
 * conversation id and a list of ReceiptSummary objects. The keys are the same as in the
 * receipt-summary response, so a reader must branch on CODE.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class ConvMsgDeliveredNotify extends BaseNotification {
    private final String mConvId;
    private final List<ReceiptSummary> mReceiptSummaries;

    public ConvMsgDeliveredNotify(String convId, List<ReceiptSummary> receiptSummaries) {
        mConvId = convId;
        mReceiptSummaries = receiptSummaries;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.MessageDelivered);
        bundle.putString(BundleFieldConst.CONV_ID, mConvId);
        // Sending fails with ClassCastException unless the list is an ArrayList at runtime. A null
        // list is stored as null.
        bundle.putParcelableArrayList(BundleFieldConst.RECEIPT_SUMMARIES, (ArrayList<? extends Parcelable>) mReceiptSummaries);
        in.putExtras(bundle);
        getContext().startService(in);
    }
}
