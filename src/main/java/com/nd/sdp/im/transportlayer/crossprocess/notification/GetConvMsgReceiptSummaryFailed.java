package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reports that fetching receipt summaries failed. The bundle carries only CODE, with no
 * conversation id.
 */
public class GetConvMsgReceiptSummaryFailed extends BaseNotification {

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetConvMsgReceiptSummaryFailed);
        in.putExtras(bundle);
        getContext().startService(in);
    }
}
