/*
 * Reports that the batch fetch of partner read cursors failed. The bundle holds only CODE.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

public class GetPartnerReadCursorBatchFailed extends BaseNotification {

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetPartnerReadCursorBatchFailed);
        in.putExtras(bundle);
        getContext().startService(in);
    }
}
