/*
 * Delivers receipt summaries for one conversation, sending the conversation id and a
 * ReceiptSummary list with code GetConvMsgReceiptSummaryResponse.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.nd.sdp.core.aidl.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

import java.util.ArrayList;
import java.util.List;

public class GetConvMsgReceiptSummaryResponse extends BaseNotification {
    private String mConvId;
    private List<ReceiptSummary> mReceiptSummaries;
    /**
     * Both values are kept as given. The list reference is stored as is, and the bundle is built
     * only when sendNotification runs.
     */
    public GetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> reqEssiptSummaries) {
        mConvId = convId;
        mReceiptSummaries = reqEssiptSummaries;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetConvMsgReceiptSummaryResponse);
        bundle.putString(BundleFieldConst.CONV_ID, mConvId);
        // The same keys are used by the delivery notification, so CODE is the only way to
        // distinguish the two. The cast needs an ArrayList at runtime.
        bundle.putParcelableArrayList(BundleFieldConst.RECEIPT_SUMMARIES, (ArrayList<? extends Parcelable>) mReceiptSummaries);
        in.putExtras(bundle);
        getContext().startService(in);
    }
}
