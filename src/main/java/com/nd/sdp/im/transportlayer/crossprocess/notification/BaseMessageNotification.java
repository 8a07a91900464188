/*
 * Base for notifications that carry exactly one message. It rejects a null message at
 * construction, so subclasses can put mMessage straight into the bundle.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

import com.nd.sdp.core.aidl.BaseSdpMessage;

public abstract class BaseMessageNotification extends BaseNotification {

    protected BaseSdpMessage mMessage;

    public BaseMessageNotification(BaseSdpMessage message) {
        // super() has already run by this point, so a missing context or login provider is
        // reported before a null message is.
        if(message == null) {
            throw new IllegalArgumentException("Message can not be null.");
        }
        this.mMessage = message;
    }
}
