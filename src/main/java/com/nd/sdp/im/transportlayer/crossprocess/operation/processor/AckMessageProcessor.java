/*
 * Handles a cross-process ack request. It reads the BaseSdpMessage stored under "MSG" in the
 * request Bundle and passes it to the transport operator's ackMessage, and does nothing when the
 * bundle or the message is null.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseOperationProcessor;

public class AckMessageProcessor extends BaseOperationProcessor {

    public AckMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            BaseSdpMessage message = (BaseSdpMessage)bundle.getParcelable("MSG");
            if (message != null) {
                getMessageTransportOperator().ackMessage(message);
            }
        }
    }

}
