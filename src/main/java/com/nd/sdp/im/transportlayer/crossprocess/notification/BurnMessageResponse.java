/*
 * Reports the result of burning a message under code BurnMessageResponse. The bundle carries the
 * message, an int status code and an error text.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class BurnMessageResponse extends BaseMessageNotification {

    private int mStatusCode;

    /**
     * This may be null. putString stores the null, and a reader then gets null for ERR_MSG.
     */
    private String mErrorMsg;

    public BurnMessageResponse(BaseSdpMessage message, int statusCode, String errorMsg) {
        super(message);
        mStatusCode = statusCode;
        mErrorMsg = errorMsg;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.BurnMessageResponse);
        bundle.putParcelable(BundleFieldConst.MSG, mMessage);
        bundle.putString(BundleFieldConst.ERR_MSG, mErrorMsg);
        // The status goes under STATUS_CODE, not under STATUS, which the connection-status
        // notification uses.
        bundle.putInt(BundleFieldConst.STATUS_CODE, mStatusCode);

        in.putExtras(bundle);
        getContext().startService(in);
    }

}
