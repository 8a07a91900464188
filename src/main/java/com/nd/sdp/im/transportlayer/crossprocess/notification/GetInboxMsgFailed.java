/*
 * Reports that fetching inbox messages failed. It echoes the starting inbox id and the limit of
 * the failed request under START_INBOX_ID and LIMIT.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class GetInboxMsgFailed extends BaseNotification {

    private long mStartInboxID;

    private int mLimit;

    /**
     * The values are stored as given. A reader gets them back with getLong and getInt, which
     * default to 0 if the keys are absent.
     */
    public GetInboxMsgFailed(long startInboxId, int limit) {
        this.mStartInboxID = startInboxId;
        this.mLimit = limit;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.GetInboxMsgFailed);
        bundle.putLong(BundleFieldConst.START_INBOX_ID, mStartInboxID);
        bundle.putInt(BundleFieldConst.LIMIT,mLimit);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
