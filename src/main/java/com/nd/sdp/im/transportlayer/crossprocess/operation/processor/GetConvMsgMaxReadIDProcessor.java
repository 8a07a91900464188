/*
 * Asks the transport operator for the highest read message id of a conversation. It uses the
 * message taken from the Bundle by getMessage, and skips the call when either the bundle or the
 * message is null.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation.processor;

import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.operation.BaseMsgOperationProcessor;

public class GetConvMsgMaxReadIDProcessor extends BaseMsgOperationProcessor {

    public GetConvMsgMaxReadIDProcessor(int pCode) {
        super(pCode);
    }

    @Override
    public void procRequest(Bundle bundle) {
        if (bundle != null) {
            BaseSdpMessage message = getMessage(bundle);
            if (message != null) {
                getMessageTransportOperator().getMaxReadConvMessageID(message);
            }
        }
    }

}
