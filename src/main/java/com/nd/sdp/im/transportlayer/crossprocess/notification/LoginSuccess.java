/*
 * Reports a successful login, sending the point id and the server time as longs under POINT_ID and
 * SERVER_TIME with code LoginSuccess.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.crossprocess.BundleFieldConst;

public class LoginSuccess extends BaseNotification {

    private long mPointID;

    private long mServerTime;

    /**
     * Both values are stored without checks. A reader that does not find a key would get getLong's
     * default of 0.
     */
    public LoginSuccess(long pointID, long serverTime) {
        this.mPointID = pointID;
        this.mServerTime = serverTime;
    }

    @Override
    public void sendNotification() {
        Intent in = genIntent();
        Bundle bundle = genBundle(NotificationCode.LoginSuccess);
        bundle.putLong(BundleFieldConst.POINT_ID, mPointID);
        bundle.putLong(BundleFieldConst.SERVER_TIME, mServerTime);

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
