/*
 * Handles a burn request. It takes the message out of the Bundle with the inherited getMessage
 * helper and forwards it to burnMessage on the transport operator; a null bundle or message is
 * ignored.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseMsgOperationProcessor;

public class BurnMessageProcessor extends BaseMsgOperationProcessor {

    public BurnMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            BaseSdpMessage message = getMessage(bundle);
            if (message != null) {
                getMessageTransportOperator().burnMessage(message);
            }
        }
    }
}
