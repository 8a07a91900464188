/*
 * Base for token-related notifications. sendNotification wipes the stored login data first, then
 * starts the notify service with the code that the subclass supplies through getCode.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseTokenNotification extends BaseNotification {
    protected abstract int getCode();

    @Override
    public void sendNotification() {
        // The login data is cleared before the intent is started, so it is already gone when the
        // service is asked to handle the code.
        mLoginInfoProvider.clearData();

        Intent in = genIntent();
        Bundle bundle = genBundle(getCode());

        in.putExtras(bundle);
        getContext().startService(in);
    }
}
