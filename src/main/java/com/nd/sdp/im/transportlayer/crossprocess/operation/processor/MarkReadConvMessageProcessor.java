/*
 * Marks a conversation message as read. It takes the message from the Bundle with getMessage and
 * forwards it to markReadConvMessage, skipping the call when the bundle or the message is null.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseMsgOperationProcessor;

public class MarkReadConvMessageProcessor extends BaseMsgOperationProcessor {

    public MarkReadConvMessageProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            BaseSdpMessage message = getMessage(bundle);
            if (message != null) {
                getMessageTransportOperator().markReadConvMessage(message);
            }
        }
    }

}
